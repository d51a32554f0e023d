/*
 * Builds light and dark Material 3 colour schemes from the palette colours and wraps content in
 * MaterialTheme. SaintLocatorTheme passes LightColors with the Typography value, so every screen
 * it wraps gets the light scheme.
 */
package com.ixbevia.saintlocator.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

private val LightColors = lightColorScheme(
    primary = Saffron,
    onPrimary = White,
    secondary = Maroon,
    background = WarmBackground,
    onBackground = DarkGray,
    surface = White,
    onSurface = DarkGray
)

/**
 * Shares primary, onPrimary and secondary with the light scheme, and switches only background and
 * surface to dark gray with white text.
 */
private val DarkColors = darkColorScheme(
    primary = Saffron,
    onPrimary = White,
    secondary = Maroon,
    background = DarkGray,
    onBackground = White,
    surface = DarkGray,
    onSurface = White
)

@Composable
fun SaintLocatorTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LightColors,
        typography = Typography,
        content = content
    )
}
