/*
 * Parses one event read back from JSON, adding an id to the create request's fields.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

/**
 * All fields default to null, so absent keys parse without error.
 */
@JsonClass(generateAdapter = true)
data class EventDto(
    val id: String? = null,
    val title: String? = null,
    val type: String? = null,
    val saintId: String? = null,
    val saintName: String? = null,
    val description: String? = null,
    val dateTime: String? = null,
    val address: String? = null,
    val locationGeo: CoordinateDto? = null
)
