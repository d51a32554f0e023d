/*
 * Volunteer application with its review outcome, and the applicant and reviewer as UserMinDto
 * summaries; timestamps stay raw strings and every field defaults to null.
 */
package com.ixbevia.saintlocator.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VolunteerApplicationDetailsDto(
	val id: String? = null,
	val status: String? = null,
	val reviewNotes: String? = null,
	val reviewedById: String? = null,
	val reviewedAt: String? = null,
	val createdAt: String? = null,
	val user: UserMinDto? = null,
	val reviewedBy: UserMinDto? = null
)
