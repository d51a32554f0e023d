/*
 * Defines the fixed ARGB colours that the light and dark schemes draw from.
 */
package com.ixbevia.saintlocator.ui.theme

import androidx.compose.ui.graphics.Color

val Saffron = Color(0xFFF9A826)
val Maroon = Color(0xFF800000)
val WarmBackground = Color(0xFFFFF9F2)
val White = Color(0xFFFFFFFF)
val DarkGray = Color(0xFF333333)
val MediumGray = Color(0xFFB0B0B0)
