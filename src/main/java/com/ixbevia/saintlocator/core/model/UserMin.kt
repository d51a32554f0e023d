/*
 * Carries a user's id, email and display name, with the city optional.
 */
package com.ixbevia.saintlocator.core.model

data class UserMin(
    val id: String,
    val email: String,
    val displayName: String,
    val city: String?
)
