/*
 * Builds the home screen: a search field, an optional update card, three quick-action cards and a
 * scrolling list of saints, framed by a top app bar and a text-only bottom bar. Screen state comes
 * from AppViewModel flows collected with lifecycle awareness, and the search field writes back
 * through onSearchChange so the view model owns the query. Every tap target (bottom bar, quick
 * actions and saint cards) navigates through the one NavController passed in, either through the
 * small click helpers at the end or a "saint/{id}" route.
 */
package com.ixbevia.saintlocator.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.model.AppRelease
import com.ixbevia.saintlocator.core.model.Saint
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

@Composable
fun HomeScreen(viewModel: AppViewModel, navController: NavController) {
    val context = LocalContext.current
    // The collected query feeds both the text field and the remember key below, so each keystroke
    // passes through the view model before the field or the list changes.
    val query by viewModel.searchQuery.collectAsStateWithLifecycle()
    // Keyed on the collected saints and the query, so the list follows both; filteredSaints()
    // applies the search.
    val saints = remember(viewModel.saints.collectAsStateWithLifecycle().value, query) { viewModel.filteredSaints() }
    // Null means no update is offered, and the update card is then left out entirely.
    val updateInfo by viewModel.availableUpdate.collectAsStateWithLifecycle()

    Scaffold(
        topBar = { HomeTopBar() },
        bottomBar = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                // The bottom bar is plain clickable labels with no selected-state styling, so
                // nothing marks Home as the current destination.
                Text(stringResource(R.string.nav_home), modifier = Modifier.clickable { bottomHomeClick(navController) })
                Text(stringResource(R.string.nav_map), modifier = Modifier.clickable { bottomMapClick(navController) })
                Text(stringResource(R.string.nav_events), modifier = Modifier.clickable { bottomEventsClick(navController) })
                Text(stringResource(R.string.settings_title), modifier = Modifier.clickable { bottomSettingsClick(navController) })
            }
        }
    ) { padding ->
        Column(Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 16.dp)) {
            // The field holds no local state: its value is the view model's query, so typed text
            // appears only once searchQuery emits it back.
            OutlinedTextField(
                value = query,
                onValueChange = { onSearchChange(viewModel, it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
                placeholder = { SearchPlaceholder() },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }
            )

            // The card is composed only while availableUpdate holds a non-null AppRelease.
            updateInfo?.let { update ->
                Card(Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)) {
                    UpdateCard(update, context)
                }
            }

            Row(Modifier
                .fillMaxWidth()
                .padding(top = 14.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                // These reuse the bottom-bar destinations, so Map here gets the same single-top
                // navigation as the bottom Map label.
                QuickAction(stringResource(R.string.nav_map), Icons.Default.Map, { quickMapClick(navController) })
                QuickAction(stringResource(R.string.nav_events), Icons.Default.CalendarMonth, { quickEventsClick(navController) })
                QuickAction(stringResource(R.string.nav_profile), Icons.Default.Person, { quickProfileClick(navController) })
            }

            LazyColumn(Modifier.padding(top = 12.dp)) {
                saintItems(saints, navController)
            }
        }
    }
}

@Composable
private fun QuickAction(label: String, icon: ImageVector, onClick: () -> Unit) {
    // The whole card is the click target, and the label doubles as the icon's contentDescription.
    Card(Modifier.clickable(onClick = onClick)) {
        Column(Modifier.padding(horizontal = 16.dp, vertical = 12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, contentDescription = label)
            Text(label)
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeTopBar() {
    TopAppBar(title = { Text(stringResource(R.string.app_name)) })
}

@Composable
fun SearchPlaceholder() {
    Text(stringResource(R.string.search_placeholder))
}

@Composable
fun UpdateCard(update: AppRelease, context: Context) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(R.string.update_available), style = MaterialTheme.typography.titleMedium)
        // The version is appended in parentheses after the localized text, so a version of 2.1.0
        // shows as "<newer build text> (2.1.0)".
        Text("${stringResource(R.string.newer_android_build)} (${update.version})")
        // Opens downloadUrl with ACTION_VIEW through the given context, leaving the download to
        // whichever app handles that URI, such as a browser.
        Button(
            onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.downloadUrl))) },
            modifier = Modifier.padding(top = 8.dp)
        ) {
            Text(stringResource(R.string.download_update))
        }
    }
}

/**
 * Items are keyed by saint.id so Compose keeps each row's identity as filtering adds and removes
 * saints. Ids must be unique within the list, because LazyColumn rejects duplicate keys. Tapping a
 * card navigates to "saint/{id}" built from that id.
 */
fun LazyListScope.saintItems(saints: List<Saint>, navController: NavController) {
    items(saints, key = { it.id }) { saint ->
        Card(Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clickable { navController.navigate("saint/${saint.id}") }) {
            Column(Modifier.padding(12.dp)) {
                Text(saint.name, style = MaterialTheme.typography.titleMedium)
                // Designation and location share one line, joined by a bullet.
                Text("${saint.designation} • ${saint.location}")
            }
        }
    }
}

fun bottomHomeClick(navController: NavController) = navController.navigateHome()

/**
 * Map navigates by the route object directly, and launchSingleTop stops repeated taps from
 * stacking another Map entry on top of an existing one.
 */
fun bottomMapClick(navController: NavController) = navController.navigate(Routes.MapRoute) { launchSingleTop = true }

fun bottomEventsClick(navController: NavController) = navController.navigateEvents()

fun bottomSettingsClick(navController: NavController) = navController.navigateSettings()

/**
 * Delegating keeps the quick-action Map and the bottom-bar Map on identical navigation options.
 */
fun quickMapClick(navController: NavController) = bottomMapClick(navController)

fun quickEventsClick(navController: NavController) = navController.navigateEvents()

// Profile lives on the Settings screen.
fun quickProfileClick(navController: NavController) = navController.navigateSettings()

/**
 * The text is forwarded unchanged, and filtering happens later in filteredSaints when the
 * recomposition re-keys the saint list.
 */
fun onSearchChange(viewModel: AppViewModel, text: String) = viewModel.setSearchQuery(text)
