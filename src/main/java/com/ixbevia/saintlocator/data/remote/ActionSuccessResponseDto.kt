package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

/**
 * A missing success flag stays null; the repository reads it as false.
 */
@JsonClass(generateAdapter = true)
data class ActionSuccessResponseDto(
    val success: Boolean? = null
)
