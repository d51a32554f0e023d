/*
 * Shows a searchable, filterable list of events and lets volunteers add new ones through a dialog.
 * EventsScreen reads the search query, event filter, events, user and saints as flows from
 * AppViewModel. It writes query and filter changes back through the view model's setters, and the
 * list is rebuilt from filteredEvents(). AddEventDialog keeps every field as raw local text plus
 * an Instant and returns them through onSubmit. The screen passes them to defaultEventInput and
 * calls createEvent only when that yields a non-null input.
 */
package com.ixbevia.saintlocator.ui.screens

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.model.Saint
import com.ixbevia.saintlocator.core.util.TimeUtils
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Renders the events list with search, type filter buttons, a count card, an add button for
 * volunteers, and navigation to other routes and to each event's detail.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventsScreen(viewModel: AppViewModel, navController: NavController) {
    val query by viewModel.searchQuery.collectAsStateWithLifecycle()
    val selectedFilter by viewModel.eventFilter.collectAsStateWithLifecycle()
    // Keyed on the collected events, the query and the filter, so the list follows all three.
    val events = remember(viewModel.events.collectAsStateWithLifecycle().value, query, selectedFilter) { viewModel.filteredEvents() }
    val user by viewModel.user.collectAsStateWithLifecycle()
    // Local UI state, not kept in the view model, so it is lost if the screen leaves composition.
    var showAddDialog by remember { mutableStateOf(false) }
    // The Events label is left without a click handler because this is the current screen; the
    // other three labels navigate to their routes.
    val bottomBar = @Composable {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            Text(stringResource(R.string.nav_home), modifier = Modifier.clickable { navController.navigate(Routes.Home) })
            Text(stringResource(R.string.nav_map), modifier = Modifier.clickable { navController.navigate(Routes.MapRoute) })
            Text(stringResource(R.string.nav_events))
            Text(stringResource(R.string.settings_title), modifier = Modifier.clickable { navController.navigate(Routes.Settings) })
        }
    }
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.nav_events)) }) }, bottomBar = bottomBar) { inner ->
        Column(Modifier.fillMaxSize().padding(inner).padding(horizontal = 12.dp)) {
            // Writes the view model's shared searchQuery on every keystroke.
            OutlinedTextField(value = query, onValueChange = { viewModel.setSearchQuery(it) }, modifier = Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.saints_query_hint)) })
            Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // These raw strings are the filter keys sent to setEventFilter; only "All" gets a
                // localized label. A check mark is shown on the button whose key equals the
                // current filter.
                listOf("All", "Pravachan", "Satsang").forEach { type ->
                    val label = if (type == "All") stringResource(R.string.all_filter) else type
                    TextButton(onClick = { viewModel.setEventFilter(type) }) {
                        Text(label + if (selectedFilter == type) " ✓" else "")
                    }
                }
            }
            Card(Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                Column(Modifier.padding(12.dp)) {
                    Text(stringResource(R.string.events_count, events.size))
                    Text(stringResource(R.string.saints_query_hint))
                }
            }
            // Volunteer event editor
            user?.let { u ->
                if (u.isVolunteer) {
                    Button(onClick = { showAddDialog = true }, modifier = Modifier.padding(vertical = 8.dp)) {
                        Text(stringResource(R.string.add_event))
                    }
                }
            }
            // Items are not keyed, so rows are matched by position when the list changes.
            LazyColumn {
                items(events) { event ->
                    Card(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                        // Clickable comes after padding, so the tap area is the padded content
                        // rather than the whole card. It opens the detail route for this event's
                        // id.
                        Column(Modifier.padding(12.dp).clickable { navController.navigate(Routes.EventDetail(event.id)) }) {
                            Text(event.title)
                            Text("${event.type} • ${event.address}")
                            Text(TimeUtils.readableDateTime(event.dateTime))
                            Text(stringResource(R.string.open_in_maps_cta), style = MaterialTheme.typography.labelSmall)
                        }
                    }
                }
            }
        }
    }
    if (showAddDialog) {
        // Saints are collected only while the dialog is showing, to let typed names be matched to
        // ids.
        val saints = viewModel.saints.collectAsStateWithLifecycle().value
        AddEventDialog(
            saints = saints,
            onDismiss = { showAddDialog = false },
            onSubmit = { title, type, saintId, saintName, description, address, lat, lon, dateTime ->
                val input = viewModel.defaultEventInput(title, type, saintId, saintName, description, address, lat, lon, dateTime)
                if (input != null) {
                    // The dialog closes only on a non-null input. If defaultEventInput returns
                    // null, it stays open with the entered values.
                    viewModel.createEvent(input)
                    showAddDialog = false
                }
            }
        )
    }
}

/**
 * Collects the fields for a new event as plain strings plus an Instant and hands them to onSubmit
 * without checking them. Each field lives in remembered state, so closing the dialog and opening
 * it again starts from empty fields and the current time.
 */
@Composable
private fun AddEventDialog(
    saints: List<Saint>,
    onDismiss: () -> Unit,
    onSubmit: (title: String, type: String, saintId: String, saintName: String, description: String, address: String, lat: String, lon: String, dateTime: Instant) -> Unit
) {
    val context = LocalContext.current
    var title by remember { mutableStateOf("") }
    // Free text that defaults to "Pravachan"; nothing limits it to the filter types.
    var type by remember { mutableStateOf("Pravachan") }
    var saintName by remember { mutableStateOf("") }
    // Set only by the saint-name field's matching. It holds the empty string whenever the typed
    // name matches no saint exactly.
    var saintId by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var address by remember { mutableStateOf("") }
    var lat by remember { mutableStateOf("") }
    var lon by remember { mutableStateOf("") }
    // Starts at the moment the dialog first composes and changes only through the date and time
    // pickers.
    var dateTime by remember { mutableStateOf(Instant.now()) }
    val zoneId = ZoneId.systemDefault()
    // Re-formatted only when dateTime changes, in the device's default zone and in 24-hour form,
    // e.g. "2024-03-05 14:30".
    val displayDateTime = remember(dateTime) {
        DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(LocalDateTime.ofInstant(dateTime, zoneId))
    }

    // The confirm lambda is remembered only per onSubmit. It still sends current values, because
    // it reads the delegated state holders when clicked rather than copying the strings.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = remember(onSubmit) {
                    { onSubmit(title, type, saintId, saintName, description, address, lat, lon, dateTime) }
                }
            ) { Text("Submit") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(stringResource(R.string.add_event)) },
        text = {
            Column {
                OutlinedTextField(value = title, onValueChange = { title = it }, label = { Text("Title") })
                // These fields accept any text. Latitude and longitude go out as unparsed strings
                // for the view model to interpret.
                OutlinedTextField(value = type, onValueChange = { type = it }, label = { Text("Type") })
                OutlinedTextField(
                    value = saintName,
                    onValueChange = { name ->
                        saintName = name
                        // Link the typed name to a known saint when one matches
                        saintId = saints.firstOrNull { it.name == name }?.id ?: ""
                    },
                    label = { Text("Saint name") }
                )
                OutlinedTextField(value = address, onValueChange = { address = it }, label = { Text("Address") })
                OutlinedTextField(value = description, onValueChange = { description = it }, label = { Text("Description") })
                OutlinedTextField(value = lat, onValueChange = { lat = it }, label = { Text("Latitude") })
                OutlinedTextField(value = lon, onValueChange = { lon = it }, label = { Text("Longitude") })
                Text(stringResource(R.string.date_of_diksha) + ": " + displayDateTime)
                // Opens a date picker seeded from the current value, then a time picker using a
                // 24-hour clock. The platform date picker counts months from zero. March is shown
                // by passing 3 - 1 = 2 and is read back as 2 + 1 = 3. Dismissing either picker
                // leaves dateTime unchanged.
                TextButton(onClick = {
                    val current = LocalDateTime.ofInstant(dateTime, zoneId)
                    DatePickerDialog(context, { _, year, month, day ->
                        TimePickerDialog(context, { _, hour, minute ->
                            dateTime = LocalDateTime.of(year, month + 1, day, hour, minute).atZone(zoneId).toInstant()
                        }, current.hour, current.minute, true).show()
                    }, current.year, current.monthValue - 1, current.dayOfMonth).show()
                }) { Text("Pick date & time") }
            }
        }
    )
}
