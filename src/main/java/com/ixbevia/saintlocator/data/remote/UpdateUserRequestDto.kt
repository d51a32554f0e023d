/*
 * Carries the editable profile fields for an update; only language may be omitted, defaulting to
 * null.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateUserRequestDto(
	val displayName: String,
	val city: String,
	val notificationSettings: NotificationSettingsDto,
	val language: String? = null
)
