/*
 * Minimal user summary; each field defaults to null, so missing JSON keys still parse.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserMinDto(
	val id: String? = null,
	val email: String? = null,
	val displayName: String? = null,
	val city: String? = null
)
