/*
 * Immutable set of saint fields: coordinates, guruId, dateOfDiksha and both group-leader fields
 * may be null, and the remaining String fields are non-null.
 */
package com.ixbevia.saintlocator.core.model

import java.time.Instant

data class CreateSaintInput(
    val name: String,
    val designation: String,
    val location: String,
    val coordinates: Coordinate?,
    val guruName: String,
    val guruId: String?,
    val sect: String,
    val about: String,
    val dateOfDiksha: Instant?,
    val gender: String,
    val amber: String,
    val groupLeaderId: String?,
    val groupLeaderName: String?,
)
