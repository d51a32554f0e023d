/*
 * Holds one event linked to a saint by id and name, where the time and coordinates may be null.
 */
package com.ixbevia.saintlocator.core.model

import java.time.Instant

data class Event(
    val id: String,
    val title: String,
    val type: String,
    val saintId: String,
    val saintName: String,
    val description: String,
    val dateTime: Instant?,
    val address: String,
    val locationGeo: Coordinate?
)
