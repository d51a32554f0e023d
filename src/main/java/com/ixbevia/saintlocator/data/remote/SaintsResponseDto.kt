package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

/**
 * Wraps the saint list; items is null when the key is absent.
 */
@JsonClass(generateAdapter = true)
data class SaintsResponseDto(
    val items: List<SaintDto>? = null
)
