package com.ixbevia.saintlocator.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.model.Saint
import com.ixbevia.saintlocator.core.util.GeoUtils

/**
 * Draws one list row for a saint and its distance, paired in items by the same index the list
 * passes in.
 */
class MapScreenItemContent(
    private val items: List<Pair<Saint, Double>>,
    private val selectedSaintId: MutableState<String?>,
    private val navController: NavController,
    private val context: Context
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Index must be within items; the distance is read as kilometres by the label below.
        val (saint, distance) = items[index]
        // Fall back to parsing the location text when the saint has no stored coordinates
        val coords = saint.coordinates ?: GeoUtils.parseCoordinate(saint.location)
        Card(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 6.dp),
        ) {
            Column(modifier = Modifier.padding(12.dp), verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start) {
                // Marks the row as selected only when its id equals the shared selected id; null
                // selects nothing.
                Text(text = if (selectedSaintId.value == saint.id) stringResource(R.string.selected_pin, saint.name) else saint.name)
                Text(text = saint.location)
                // Coordinates line is left out when neither stored nor parsed coordinates exist.
                coords?.let { Text(text = stringResource(R.string.pin_coords_format, it.latitude, it.longitude)) }
                // Infinite or NaN distance means no usable distance, so the label is hidden.
                if (!distance.isInfinite() && !distance.isNaN()) {
                    Text(text = stringResource(R.string.km_away, distance))
                }

                Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(12.dp), verticalAlignment = androidx.compose.ui.Alignment.Top) {
                    TextButton(onClick = NavigateToSaintClick(navController, saint), content = `ComposableSingletons$MapScreenKt`.`lambda-4`)
                    // Gets the possibly null coords, so sharing must cope with a saint that has no
                    // position.
                    TextButton(onClick = ShareSaintClick(coords, saint, context), content = `ComposableSingletons$MapScreenKt`.`lambda-5`)
                }
            }
        }
    }
}
