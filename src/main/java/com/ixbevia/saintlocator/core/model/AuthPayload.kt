/*
 * Pairs a token string with a UserProfile as one immutable value.
 */
package com.ixbevia.saintlocator.core.model

data class AuthPayload(
    val token: String,
    val user: UserProfile,
)
