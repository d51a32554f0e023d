/*
 * Immutable record of a user's account, city, volunteer flag and status, role and notification
 * settings.
 */
package com.ixbevia.saintlocator.core.model

data class UserProfile(
    val id: String,
    val email: String,
    val displayName: String,
    val city: String,
    val isVolunteer: Boolean,
    val volunteerStatus: String,
    val role: String,
    val notificationSettings: NotificationSettings
)
