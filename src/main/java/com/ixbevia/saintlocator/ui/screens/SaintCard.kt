/*
 * Shows one saint as a card and keeps its coordinates in one place: coords come from the saint's
 * stored value, or else from a pair found in its location text, and the same value feeds both the
 * coordinate line and the shared text. Details and directions only call the caller's lambdas,
 * while share builds and starts its own intent.
 */
package com.ixbevia.saintlocator.ui.screens

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.model.Saint
import com.ixbevia.saintlocator.core.util.GeoUtils

/**
 * Draws one list row for a saint and its distance, with open, directions and share actions.
 */
@Composable
fun SaintCard(saint: Saint, distance: Double, onClick: () -> Unit, selected: Boolean = false, directions: () -> Unit) {
    // The context is read here, during composition, because the share click handler runs outside
    // composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // Fall back to parsing the location text when the saint has no stored coordinates
    val coords = saint.coordinates ?: GeoUtils.parseCoordinate(saint.location)
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 6.dp),
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Marks the row as selected only when the caller says it is.
            Text(text = if (selected) stringResource(R.string.selected_pin, saint.name) else saint.name)
            Text(text = saint.location)
            // This line appears only when coordinates are stored or the location text holds an
            // in-range pair. For example, "Temple, 91.0, 10.0" gives no line, because latitude 91
            // is out of range.
            coords?.let { Text(text = stringResource(R.string.pin_coords_format, it.latitude, it.longitude)) }
            // An infinite or NaN distance hides this line, while any finite value, even 0.0, is
            // shown.
            if (!distance.isInfinite() && !distance.isNaN()) {
                Text(text = stringResource(R.string.km_away, distance))
            }

            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                TextButton(onClick = onClick) { Text(stringResource(R.string.details)) }
                TextButton(onClick = directions) { Text(stringResource(R.string.get_directions)) }
                // Name, location and "lat,lng" (for example "12.5,77.25") are shared one per line,
                // and the coordinate line is dropped when coords is null. FLAG_ACTIVITY_NEW_TASK
                // lets startActivity work from a context that is not an Activity.
                TextButton(onClick = {
                    val text = listOfNotNull(saint.name, saint.location, coords?.let { "${it.latitude},${it.longitude}" })
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.joinToString("\n"))
                    context.startActivity(Intent.createChooser(send, saint.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }) { Text("Share") }
            }
        }
    }
}
