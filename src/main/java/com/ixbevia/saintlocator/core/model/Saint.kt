/*
 * Describes one saint record, where coordinates, guru id, diksha date and both group leader fields
 * may be null.
 */
package com.ixbevia.saintlocator.core.model

import java.time.Instant

/**
 * guruName must always be given, even when guruId is null.
 */
data class Saint(
    val id: String,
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
    val groupLeaderName: String?
)
