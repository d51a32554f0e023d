/*
 * Describes one saint as returned by the saints endpoints; every field is nullable with a null
 * default, so partial JSON still parses.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

/**
 * dateOfDiksha stays a raw string, and coordinates use a nested DTO.
 */
@JsonClass(generateAdapter = true)
data class SaintDto(
    val id: String? = null,
    val name: String? = null,
    val designation: String? = null,
    val location: String? = null,
    val coordinates: CoordinateDto? = null,
    val guruName: String? = null,
    val guruId: String? = null,
    val sect: String? = null,
    val about: String? = null,
    val dateOfDiksha: String? = null,
    val gender: String? = null,
    val amber: String? = null,
    val groupLeaderId: String? = null,
    val groupLeaderName: String? = null
)
