/*
 * Shows a single saint or event by id inside a shared scrolling scaffold with a top bar. Each
 * screen collects the ViewModel's list flow so that it recomposes when the list changes, then
 * looks the item up by id. When the lookup finds nothing, a not-found message takes the place of
 * the details.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.util.TimeUtils
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

@Composable
fun SaintDetailScreen(viewModel: AppViewModel, id: String) {
    // The collected value itself is discarded. Collecting only subscribes the screen to saints, so
    // a list that arrives after navigation triggers a fresh getSaintById lookup.
    val saint = viewModel.saints.collectAsStateWithLifecycle().value.let { viewModel.getSaintById(id) }
    DetailScaffold(stringResource(R.string.saint_detail_title)) {
        if (saint == null) {
            Text(stringResource(R.string.saint_not_found))
        } else {
            Text(saint.name, style = MaterialTheme.typography.headlineSmall)
            Text("${stringResource(R.string.designation)}: ${saint.designation}")
            Text("${stringResource(R.string.saint_location)}: ${saint.location}")
            // A blank guru name shows the not-available text instead of an empty label.
            Text(stringResource(R.string.guru_label_format, saint.guruName.ifBlank { stringResource(R.string.not_available) }))
            Text("${stringResource(R.string.sect)}: ${saint.sect}")
            Text("${stringResource(R.string.gender)}: ${saint.gender}")
            Text("${stringResource(R.string.amber)}: ${saint.amber}")
            // A null diksha date shows the not-available text; any other date is formatted in the
            // device's zone.
            Text("${stringResource(R.string.date_of_diksha)}: ${saint.dateOfDiksha?.let(TimeUtils::readableDateTime) ?: stringResource(R.string.not_available)}")
            saint.groupLeaderName?.let { Text("${stringResource(R.string.group_leader)}: $it") }
            Text(stringResource(R.string.about), style = MaterialTheme.typography.titleMedium)
            Text(saint.about.ifBlank { stringResource(R.string.no_info_available) })
        }
    }
}

@Composable
fun EventDetailScreen(viewModel: AppViewModel, id: String) {
    // Follows the same pattern as the saint screen: the events flow only triggers recomposition,
    // and the lookup goes through getEventById.
    val event = viewModel.events.collectAsStateWithLifecycle().value.let { viewModel.getEventById(id) }
    DetailScaffold(stringResource(R.string.event_detail_title)) {
        if (event == null) {
            Text(stringResource(R.string.event_not_found))
        } else {
            Text(event.title, style = MaterialTheme.typography.headlineSmall)
            Text("${stringResource(R.string.hosted_by)}: ${event.saintName}")
            Text(event.type)
            Text(TimeUtils.readableDateTime(event.dateTime))
            Text(event.address)
            Text(stringResource(R.string.about_event), style = MaterialTheme.typography.titleMedium)
            Text(event.description.ifBlank { stringResource(R.string.no_info_available) })
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DetailScaffold(title: String, content: @Composable () -> Unit) {
    // The scaffold's inner padding is applied before the 16dp margin so that content clears the
    // top bar. The column scrolls so that long descriptions stay reachable.
    Scaffold(topBar = { TopAppBar(title = { Text(title) }) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            content()
        }
    }
}
