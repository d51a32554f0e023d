/*
 * Application view that embeds the applicant and reviewer as UserMin values beside the reviewer
 * id; reviewedBy is nullable.
 */
package com.ixbevia.saintlocator.core.model

import java.time.Instant

data class VolunteerApplicationDetails(
    val id: String,
    val status: String,
    val reviewNotes: String?,
    val reviewedById: String?,
    val reviewedAt: Instant?,
    val createdAt: Instant?,
    val user: UserMin,
    val reviewedBy: UserMin?
)
