/*
 * Immutable event fields, all non-null, carrying both the saint's id and name plus a Coordinate.
 */
package com.ixbevia.saintlocator.core.model

import java.time.Instant

data class CreateEventInput(
    val title: String,
    val type: String,
    val saintId: String,
    val saintName: String,
    val description: String,
    val dateTime: Instant,
    val address: String,
    val locationGeo: Coordinate,
)
