/*
 * Immutable record of one volunteer application tied to a user id; designation, review notes,
 * reviewer id and both timestamps are nullable.
 */
package com.ixbevia.saintlocator.core.model

import java.time.Instant

data class VolunteerApplication(
    val id: String,
    val userId: String,
    val name: String,
    val city: String,
    val designation: String?,
    val status: String,
    val reviewNotes: String?,
    val reviewedById: String?,
    val reviewedAt: Instant?,
    val createdAt: Instant?
)
