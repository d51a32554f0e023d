/*
 * Holds the four signup fields, all required, serialized through a generated Moshi adapter.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignupRequestDto(val email: String, val password: String, val displayName: String, val city: String)
