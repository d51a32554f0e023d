/*
 * Name, city and designation for a volunteer application; designation may be null.
 */
package com.ixbevia.saintlocator.core.model

data class VolunteerApplyInput(
    val name: String,
    val city: String,
    val designation: String?
)
