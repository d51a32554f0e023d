package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoordinateDto(
    val latitude: Double? = null,
    val longitude: Double? = null
)
