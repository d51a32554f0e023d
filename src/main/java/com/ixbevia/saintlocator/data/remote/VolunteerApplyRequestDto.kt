/*
 * Request body for a volunteer application; only designation may be null.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VolunteerApplyRequestDto(
    val name: String,
    val city: String,
    val designation: String?
)
