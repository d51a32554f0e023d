/*
 * Forwards each app operation to the injected RepositoryContract and passes the arguments and
 * results through unchanged. These operations cover sign-up, login, the current profile, saints,
 * events, volunteer applications, release lookup and admin review. No method validates input,
 * caches, retries or keeps state, so errors and empty results behave however the repository makes
 * them behave.
 */
package com.ixbevia.saintlocator.usecase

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
import com.ixbevia.saintlocator.domain.RepositoryContract

class SaintLocatorUseCases(private val repo: RepositoryContract) {
    suspend fun signup(email: String, password: String, displayName: String, city: String): AuthPayload = repo.signup(email, password, displayName, city)

    suspend fun login(email: String, password: String): AuthPayload = repo.login(email, password)

    suspend fun me(): UserProfile = repo.me()

    /**
     * language defaults to null, so callers that omit it send null to the repository.
     */
    suspend fun updateMe(displayName: String, city: String, settings: NotificationSettings, language: String? = null): UserProfile =
        repo.updateMe(displayName, city, settings, language)

    /**
     * A null query is passed on as null, and this layer applies no filtering of its own.
     */
    suspend fun saints(query: String?): List<Saint> = repo.saints(query)

    suspend fun saintById(id: String): Saint = repo.saintById(id)

    suspend fun createSaint(input: CreateSaintInput): Saint = repo.createSaint(input)

    /**
     * Either filter may be null on its own, and both go to the repository as given.
     */
    suspend fun events(query: String?, type: String?): List<Event> = repo.events(query, type)

    suspend fun eventById(id: String): Event = repo.eventById(id)

    suspend fun createEvent(input: CreateEventInput): Event = repo.createEvent(input)

    suspend fun applyVolunteer(input: VolunteerApplyInput): VolunteerApplication = repo.applyVolunteer(input)

    /**
     * The result is nullable, so callers must handle the case where the repository returns no
     * release.
     */
    suspend fun latestRelease(platform: String): AppRelease? = repo.latestRelease(platform)

    suspend fun adminVolunteers(): List<VolunteerApplication> = repo.adminVolunteers()

    suspend fun adminVolunteerById(id: String): VolunteerApplicationDetails = repo.adminVolunteerById(id)

    /**
     * The Boolean comes straight from the repository, and reviewNotes may be null.
     */
    suspend fun approveVolunteer(id: String, reviewNotes: String?): Boolean = repo.approveVolunteer(id, reviewNotes)

    suspend fun rejectVolunteer(id: String, reviewNotes: String?): Boolean = repo.rejectVolunteer(id, reviewNotes)
}
