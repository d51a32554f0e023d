package com.ixbevia.saintlocator.ui.screens

import com.ixbevia.saintlocator.core.model.Coordinate

/**
 * Private to this file, so pins built from it are not visible to other screens.
 */
private data class SaintPin(
    val id: String,
    val name: String,
    val location: String,
    val coordinate: Coordinate
)
