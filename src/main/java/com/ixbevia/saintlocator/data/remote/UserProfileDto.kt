/*
 * Full user profile with volunteer state, role and notification settings; every field defaults to
 * null, so partial JSON still parses.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProfileDto(
	val id: String? = null,
	val email: String? = null,
	val displayName: String? = null,
	val city: String? = null,
	val isVolunteer: Boolean? = null,
	val volunteerStatus: String? = null,
	val role: String? = null,
	val notificationSettings: NotificationSettingsDto? = null
)
