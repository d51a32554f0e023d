/*
 * Declares the suspend operations the app's data layer offers: sign-in and profile, saint and
 * event lookup, volunteer applications, release checks, and admin review and content creation.
 * Every member suspends, so callers must invoke them from a coroutine.
 */
package com.ixbevia.saintlocator.domain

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

interface RepositoryContract {
    suspend fun login(email: String, password: String): AuthPayload
    suspend fun signup(email: String, password: String, displayName: String, city: String): AuthPayload
    /**
     * Takes no user identifier, so the current user has to come from state the implementation
     * keeps.
     */
    suspend fun me(): UserProfile
    suspend fun updateMe(displayName: String, city: String, settings: NotificationSettings, language: String? = null): UserProfile

    /**
     * The query here, and the query and type for events, are nullable, so callers may pass null
     * instead of a filter value.
     */
    suspend fun saints(query: String?): List<Saint>
    suspend fun saintById(id: String): Saint
    suspend fun events(query: String?, type: String?): List<Event>
    suspend fun eventById(id: String): Event

    suspend fun applyVolunteer(input: VolunteerApplyInput): VolunteerApplication
    /**
     * The result is nullable, so callers must handle getting no release back.
     */
    suspend fun latestRelease(platform: String): AppRelease?

    suspend fun adminVolunteers(): List<VolunteerApplication>
    suspend fun adminVolunteerById(id: String): VolunteerApplicationDetails
    /**
     * Approve and reject return only a Boolean, so callers learn the outcome but not the updated
     * application.
     */
    suspend fun approveVolunteer(id: String, reviewNotes: String?): Boolean
    suspend fun rejectVolunteer(id: String, reviewNotes: String?): Boolean
    suspend fun createSaint(input: CreateSaintInput): Saint
    suspend fun createEvent(input: CreateEventInput): Event
}
