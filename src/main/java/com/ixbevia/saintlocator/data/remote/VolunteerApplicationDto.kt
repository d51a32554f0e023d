/*
 * Moshi-generated mapping of one volunteer application from JSON; every field is nullable with a
 * null default, so absent keys decode without error.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VolunteerApplicationDto(
    val id: String? = null,
    val userId: String? = null,
    val name: String? = null,
    val city: String? = null,
    val designation: String? = null,
    val status: String? = null,
    val reviewNotes: String? = null,
    val reviewedById: String? = null,
    val reviewedAt: String? = null,
    val createdAt: String? = null
)
