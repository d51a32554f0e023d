/*
 * Lists saints near the user, filtered by a chosen range, and lets volunteers add one. On entry it
 * asks for fine location permission. If granted, it reads the last known fused location once and
 * stores it in state. That location and the selected range go to the view model's nearbySaints,
 * which drives both the list and the pins. Pins are made from saints that have a stored or parsed
 * coordinate, and the first non-empty set centres the camera once. The add dialog holds its own
 * text state and passes ten raw strings to the view model.
 */
package com.ixbevia.saintlocator.ui.screens

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.rememberCameraPositionState
import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.model.Coordinate
import com.ixbevia.saintlocator.core.util.GeoUtils
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

/**
 * Every value below is recomputed from remembered state on each recomposition, so changing the
 * location, range, selection or dialog flag refreshes the whole screen.
 */
@Composable
fun MapScreen(viewModel: AppViewModel, navController: NavController) {
    val context = LocalContext.current
    val user by viewModel.user.collectAsStateWithLifecycle()
    // Stays null if permission is denied or no cached fix exists, and the location text then shows
    // "?".
    var userLocation by remember { mutableStateOf<Coordinate?>(null) }
    // Infinity is the "all" range, so by default nothing is excluded by distance.
    var selectedRange by remember { mutableStateOf(Double.POSITIVE_INFINITY) }
    var showAddDialog by remember { mutableStateOf(false) }
    var selectedSaintId by remember { mutableStateOf<String?>(null) }
    // The callback runs after the user answers the permission prompt. It reads lastLocation a
    // single time and does not subscribe to updates, so the location does not change while the
    // screen stays open.
    val mapPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            LocationServices.getFusedLocationProviderClient(context).lastLocation.addOnSuccessListener {
                if (it != null) {
                    userLocation = Coordinate(it.latitude, it.longitude)
                }
            }
        }
    }
    // This starting view at zoom 4.5 is replaced once pins are available.
    val cameraState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(LatLng(23.5937, 78.9629), 4.5f)
    }
    // Ensures the camera is centred only once per composition, so later pin or location changes
    // don't move it again.
    var cameraInitialized by remember { mutableStateOf(false) }
    // Keyed on Unit, so the permission request runs once each time this screen enters composition.
    LaunchedEffect(Unit) {
        mapPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }
    // Recomputed on every recomposition from the collected saints, the current location and range;
    // with a null location the view model decides what "nearby" means.
    val nearby = viewModel.saints.collectAsStateWithLifecycle().value.let { viewModel.nearbySaints(userLocation, selectedRange) }
    // Only the saint is taken from each nearby entry, and its distance is dropped. Saints with no
    // stored coordinate and unparseable location text get no pin, so mapSaints can be shorter than
    // nearby.
    val mapSaints = nearby.mapNotNull { (saint) ->
        val coord = saint.coordinates ?: GeoUtils.parseCoordinate(saint.location)
        coord?.let { SaintPin(saint.id, saint.name, saint.location, it) }
    }
    // Restarts whenever the pins or the location change. For example, if saints load first, the
    // camera centres on the first pin at zoom 10 and the flag is set, so a location fix arriving
    // later does not re-centre it. If the location arrives first, the effect waits for a non-empty
    // pin list and then centres on the user.
    LaunchedEffect(mapSaints, userLocation) {
        if (!cameraInitialized && mapSaints.isNotEmpty()) {
            val focus = userLocation ?: mapSaints.first().coordinate
            cameraState.position = CameraPosition.fromLatLngZoom(LatLng(focus.latitude, focus.longitude), 10f)
            cameraInitialized = true
        }
    }
    // The map tab in the bottom bar has no click handler because it is the current screen.
    Scaffold(topBar = {
        Text(stringResource(R.string.nav_map))
    }, bottomBar = {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(12.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            Text(stringResource(R.string.nav_home), modifier = Modifier.clickable { navController.navigateHome() })
            Text(stringResource(R.string.nav_map))
            Text(stringResource(R.string.nav_events), modifier = Modifier.clickable { navController.navigateEvents() })
            Text(stringResource(R.string.settings_title), modifier = Modifier.clickable { navController.navigateSettings() })
        }
    }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 12.dp)
        ) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The range values are passed unchanged to nearbySaints. Any value that is not
                // infinite, 10 or 50 falls to the 100 label, so adding a new range needs its own
                // branch.
                listOf(10.0, 50.0, 100.0, Double.POSITIVE_INFINITY).forEach { range ->
                    TextButton(onClick = { selectedRange = range }) {
                        Text(
                            when {
                                range.isInfinite() -> stringResource(R.string.range_all)
                                range == 10.0 -> stringResource(R.string.range_10)
                                range == 50.0 -> stringResource(R.string.range_50)
                                else -> stringResource(R.string.range_100)
                            }
                        )
                    }
                }
            }
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
                Row(modifier = Modifier.padding(12.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                    // Counts pins, not list rows, so saints without coordinates are excluded from
                    // it.
                    Text("${stringResource(R.string.map_saints_count)}: ${mapSaints.size}")
                    // Either coordinate shows "?" until a location fix arrives.
                    Text("${stringResource(R.string.map_user_location)}: ${userLocation?.latitude?.let { String.format("%.2f", it) } ?: "?"}, ${userLocation?.longitude?.let { String.format("%.2f", it) } ?: "?"}")
                }
            }
            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                Column(modifier = Modifier.padding(12.dp)) {
                    Text(stringResource(R.string.map_saints_list))
                    // Previews the first three pins, in the order nearbySaints returned them.
                    mapSaints.take(3).forEach { pin ->
                        Text("${pin.name} • ${pin.location}")
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // String.format without a locale uses the device's default, so the decimal
                    // separator can differ by region.
                    Text("${stringResource(R.string.map_center)}: ${cameraState.position.target.latitude.let { String.format("%.2f", it) }}, ${cameraState.position.target.longitude.let { String.format("%.2f", it) }}")
                    Text("${stringResource(R.string.map_zoom)}: ${cameraState.position.zoom.let { String.format("%.1f", it) }}")
                    Text(stringResource(R.string.map_selected_detail))
                    // Shows the raw saint id, not the name.
                    Text(selectedSaintId ?: stringResource(R.string.no_saint_selected))
                }
            }
            // A null user hides the add button the same way a non-volunteer does.
            if (user?.isVolunteer == true) {
                Button(onClick = { showAddDialog = true }, modifier = Modifier.padding(vertical = 8.dp)) {
                    Text(stringResource(R.string.map_add_saint))
                }
            }
            LazyColumn {
                // The selection is recorded before navigating to the "saint/{id}" route, so this
                // card renders as selected.
                items(nearby) { (saint, distance) ->
                    SaintCard(saint, distance, onClick = {
                        selectedSaintId = saint.id
                        navController.navigate("saint/${saint.id}")
                    }, selected = selectedSaintId == saint.id) {
                        // Directions go to the same coordinate as the saint's pin: the stored one,
                        // else the one parsed from its location text.
                        val coord = saint.coordinates ?: GeoUtils.parseCoordinate(saint.location)
                        // The coordinate is sent as a "lat,lng" query in a google.navigation URI
                        // and opened with ACTION_VIEW.
                        val uri = Uri.parse("google.navigation:q=${coord?.latitude ?: 0.0},${coord?.longitude ?: 0.0}")
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
            }
        }
    }
    // Drawn outside the Scaffold so it overlays the screen. Both dismissing and saving clear the
    // flag, which removes the dialog.
    if (showAddDialog) {
        // The ten strings arrive in the dialog's order. Latitude and longitude are still text
        // here, and defaultSaintInput receives them unconverted.
        AddSaintDialog(onDismiss = { showAddDialog = false }) { name, designation, location, lat, lng, about, guru, sect, gender, ahar ->
            viewModel.createSaint(viewModel.defaultSaintInput(name, designation, location, lat, lng, about, guru, sect, gender, ahar))
            showAddDialog = false
        }
    }
}

/**
 * Collects ten free-text fields with no validation. Because every onSubmit parameter is a String,
 * reordering them here or at the call site would still compile but would store values in the wrong
 * fields.
 */
@Composable
private fun AddSaintDialog(onDismiss: () -> Unit, onSubmit: (String, String, String, String, String, String, String, String, String, String) -> Unit) {
    // Since the dialog leaves composition when closed, these remembered fields start empty again
    // each time it opens.
    var name by remember { mutableStateOf("") }
    var designation by remember { mutableStateOf("") }
    var location by remember { mutableStateOf("") }
    var lat by remember { mutableStateOf("") }
    var lng by remember { mutableStateOf("") }
    var about by remember { mutableStateOf("") }
    var guru by remember { mutableStateOf("") }
    var sect by remember { mutableStateOf("") }
    // Gender and ahar start with default values but remain free text that the user can overwrite.
    var gender by remember { mutableStateOf("Male") }
    var ahar by remember { mutableStateOf("Digamber") }
    AlertDialog(onDismissRequest = onDismiss, confirmButton = {
        TextButton(onClick = { onSubmit(name, designation, location, lat, lng, about, guru, sect, gender, ahar) }) { Text("Save") }
    }, dismissButton = {
        TextButton(onClick = onDismiss) { Text("Cancel") }
    }, title = {
        Text(stringResource(R.string.map_add_saint))
    }, text = {
        Column {
            // The name field reuses the add-saint title string as its label.
            OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text(stringResource(R.string.map_add_saint)) })
            OutlinedTextField(value = designation, onValueChange = { designation = it }, label = { Text(stringResource(R.string.saint_designation)) })
            OutlinedTextField(value = location, onValueChange = { location = it }, label = { Text(stringResource(R.string.saint_location)) })
            // Latitude and longitude use an ordinary text field, so any characters can be typed.
            OutlinedTextField(value = lat, onValueChange = { lat = it }, label = { Text(stringResource(R.string.saint_latitude)) })
            OutlinedTextField(value = lng, onValueChange = { lng = it }, label = { Text(stringResource(R.string.saint_longitude)) })
            OutlinedTextField(value = about, onValueChange = { about = it }, label = { Text(stringResource(R.string.saint_about)) })
            OutlinedTextField(value = guru, onValueChange = { guru = it }, label = { Text(stringResource(R.string.saint_guru_info)) })
            OutlinedTextField(value = sect, onValueChange = { sect = it }, label = { Text(stringResource(R.string.saint_sect)) })
            OutlinedTextField(value = gender, onValueChange = { gender = it }, label = { Text(stringResource(R.string.saint_gender)) })
            OutlinedTextField(value = ahar, onValueChange = { ahar = it }, label = { Text(stringResource(R.string.saint_ahar_pani)) })
        }
    })
}
