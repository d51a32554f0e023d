/*
 * Carries the fields sent as JSON through Moshi to create a saint record.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

/**
 * Only coordinates, guruId, dateOfDiksha and the two group leader fields may be null; all others
 * must be given.
 */
@JsonClass(generateAdapter = true)
data class CreateSaintRequestDto(
    val name: String,
    val designation: String,
    val location: String,
    val coordinates: CoordinateDto?,
    val guruName: String,
    val guruId: String?,
    val sect: String,
    val about: String,
    val dateOfDiksha: String?,
    val gender: String,
    val amber: String,
    val groupLeaderId: String?,
    val groupLeaderName: String?
)
