/*
 * Carries the fields sent as JSON through Moshi to create an event.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

/**
 * Every field is required and non-null.
 */
@JsonClass(generateAdapter = true)
data class CreateEventRequestDto(
    val title: String,
    val type: String,
    val saintId: String,
    val saintName: String,
    val description: String,
    val dateTime: String,
    val address: String,
    val locationGeo: CoordinateDto
)
