/*
 * Wraps a list of applications; a missing items key decodes to null.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VolunteerListResponseDto(
    val items: List<VolunteerApplicationDto>? = null
)
