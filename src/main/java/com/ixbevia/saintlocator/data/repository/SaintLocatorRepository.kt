/*
 * Implements the repository contract by forwarding each call to one remote API client built from
 * the session store, then mapping the response DTOs into domain models. Signup, login and the
 * profile calls write the returned token or volunteer flag back into the session store, so it
 * stays in step with what the server last reported about the user. List calls treat a missing item
 * list as empty. Moderation calls turn a missing success flag into false.
 */
package com.ixbevia.saintlocator.data.repository

import com.ixbevia.saintlocator.core.model.AppRelease
import com.ixbevia.saintlocator.core.model.AuthPayload
import com.ixbevia.saintlocator.core.model.CreateEventInput
import com.ixbevia.saintlocator.core.model.CreateSaintInput
import com.ixbevia.saintlocator.core.model.Event
import com.ixbevia.saintlocator.core.model.NotificationSettings
import com.ixbevia.saintlocator.core.model.Saint
import com.ixbevia.saintlocator.core.model.UserProfile
import com.ixbevia.saintlocator.core.model.VolunteerApplication
import com.ixbevia.saintlocator.core.model.VolunteerApplicationDetails
import com.ixbevia.saintlocator.core.model.VolunteerApplyInput
import com.ixbevia.saintlocator.data.remote.ApiClient
import com.ixbevia.saintlocator.data.remote.LoginRequestDto
import com.ixbevia.saintlocator.data.remote.ReviewNotesRequestDto
import com.ixbevia.saintlocator.data.remote.SignupRequestDto
import com.ixbevia.saintlocator.data.remote.UpdateUserRequestDto
import com.ixbevia.saintlocator.data.remote.toDomain
import com.ixbevia.saintlocator.data.remote.toDto
import com.ixbevia.saintlocator.data.storage.SessionStore
import com.ixbevia.saintlocator.domain.RepositoryContract

class SaintLocatorRepository(private val sessionStore: SessionStore) : RepositoryContract {
    /**
     * The client is created once per repository, from the same session store that the methods
     * below write to.
     */
    private val api = ApiClient.create(sessionStore)

    override suspend fun signup(email: String, password: String, displayName: String, city: String): AuthPayload {
        // Email, display name and city are trimmed, but the password is passed unchanged, so
        // spaces around it still count. The session is written only after the request and mapping
        // succeed; if either throws, the stored token and flag keep their old values.
        val response = api.signup(SignupRequestDto(email.trim(), password, displayName.trim(), city.trim())).toDomain()
        sessionStore.token = response.token
        sessionStore.volunteer = response.user.isVolunteer
        return response
    }

    override suspend fun login(email: String, password: String): AuthPayload {
        val response = api.login(LoginRequestDto(email.trim(), password)).toDomain()
        sessionStore.token = response.token
        sessionStore.volunteer = response.user.isVolunteer
        return response
    }

    /**
     * Only the volunteer flag is refreshed here; the stored token is left as it was.
     */
    override suspend fun me(): UserProfile {
        val profile = api.me().toDomain()
        sessionStore.volunteer = profile.isVolunteer
        return profile
    }

    override suspend fun updateMe(
        displayName: String,
        city: String,
        settings: NotificationSettings,
        language: String?,
    ): UserProfile {
        // Language is passed untrimmed and may be null, unlike the name and city fields.
        val profile = api.updateMe(
            UpdateUserRequestDto(
                displayName.trim(),
                city.trim(),
                settings.toDto(),
                language,
            ),
        ).toDomain()
        sessionStore.volunteer = profile.isVolunteer
        return profile
    }

    /**
     * A null items list gives an empty result rather than an error.
     */
    override suspend fun saints(query: String?): List<Saint> = api.saints(query).items.orEmpty().map { it.toDomain() }

    override suspend fun saintById(id: String): Saint = api.saintById(id).toDomain()

    override suspend fun createSaint(input: CreateSaintInput): Saint = api.createSaint(input.toDto()).toDomain()

    override suspend fun events(query: String?, type: String?): List<Event> = api.events(query, type).items.orEmpty().map { it.toDomain() }

    override suspend fun eventById(id: String): Event = api.eventById(id).toDomain()

    override suspend fun createEvent(input: CreateEventInput): Event = api.createEvent(input.toDto()).toDomain()

    override suspend fun applyVolunteer(input: VolunteerApplyInput): VolunteerApplication = api.applyVolunteer(input.toDto()).toDomain()

    /**
     * Every release is mapped first, then the first one whose platform matches ignoring case is
     * returned, so "Android" matches "android". The result is null when nothing matches or the
     * manifest lists no releases.
     */
    override suspend fun latestRelease(platform: String): AppRelease? = api
        .updateManifest()
        .releases
        .orEmpty()
        .map { it.toDomain() }
        .firstOrNull { it.platform.equals(platform, ignoreCase = true) }

    override suspend fun adminVolunteers(): List<VolunteerApplication> = api
        .adminVolunteers()
        .items
        .orEmpty()
        .map { it.toDomain() }

    override suspend fun adminVolunteerById(id: String): VolunteerApplicationDetails = api
        .adminVolunteerById(id)
        .toDomain()

    /**
     * A null success field becomes false, so callers cannot tell an absent flag from an explicit
     * failure.
     */
    override suspend fun approveVolunteer(id: String, reviewNotes: String?): Boolean = api
        .approveVolunteer(id, ReviewNotesRequestDto(reviewNotes))
        .success ?: false

    override suspend fun rejectVolunteer(id: String, reviewNotes: String?): Boolean = api
        .rejectVolunteer(id, ReviewNotesRequestDto(reviewNotes))
        .success ?: false
}
