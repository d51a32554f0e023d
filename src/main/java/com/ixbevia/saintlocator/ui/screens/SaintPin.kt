package com.ixbevia.saintlocator.ui.screens

import com.ixbevia.saintlocator.core.model.Coordinate

/**
 * A saint placed on the map at its stored or parsed coordinate.
 */
data class SaintPin(
    val id: String,
    val name: String,
    val location: String,
    val coordinate: Coordinate
)
