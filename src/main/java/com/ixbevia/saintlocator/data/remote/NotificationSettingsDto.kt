/*
 * Holds three notification toggles exchanged as JSON.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

/**
 * Each toggle defaults to null, so an absent key stays distinct from false.
 */
@JsonClass(generateAdapter = true)
data class NotificationSettingsDto(
    val eventReminders: Boolean? = null,
    val newSaintsNearby: Boolean? = null,
    val saintLocationUpdates: Boolean? = null
)
