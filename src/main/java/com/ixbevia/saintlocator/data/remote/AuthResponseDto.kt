package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class AuthResponseDto(
    val token: String? = null,
    val user: UserProfileDto? = null
)
