package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponseDto(
    val token: String? = null,
    val user: UserProfileDto? = null
)
