/*
 * Wraps a list of events parsed from JSON.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

/**
 * A missing items key leaves items null, not empty.
 */
@JsonClass(generateAdapter = true)
data class EventsResponseDto(
    val items: List<EventDto>? = null
)
