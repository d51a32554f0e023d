/*
 * Shows admins the volunteer applications, filtered by status, and opens one in a details dialog.
 * The user flow from the view model gates the screen: a non-admin is sent to "home" with the back
 * stack cleared, and until the role is known only a spinner shows. Once the user is an admin, the
 * screen asks for a refresh, filters the list locally by the selected chip, and renders cards
 * whose tap calls selectAdminApplication. The dialog appears whenever adminSelectedApplication
 * becomes non-null, and dismissing it clears that selection again. StatusBadge maps a status
 * string to a colour and an uppercase label.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController

import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminVolunteerReviewScreen(
    viewModel: AppViewModel,
    navController: NavController
) {
    val user by viewModel.user.collectAsStateWithLifecycle()

    // Reruns on every change of user; a null user counts as still loading and is not redirected,
    // and popUpTo(0) pops the whole stack so Back cannot return here.
    LaunchedEffect(user) {
        if (user != null && user?.role != "ADMIN") {
            navController.navigate("home") { popUpTo(0) }
        }
    }

    // Non-admins (and the loading state) only see a progress indicator
    if (user == null || user?.role != "ADMIN") {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        // Returning here means the admin flows below are not collected and the refresh is not
        // triggered unless the user is an admin.
        return
    }

    val applications by viewModel.adminApplications.collectAsStateWithLifecycle()
    val selectedDetails by viewModel.adminSelectedApplication.collectAsStateWithLifecycle()
    val loading by viewModel.loading.collectAsStateWithLifecycle()
    
    var selectedFilter by remember { mutableStateOf("All") }
    // The MutableState object is kept as well as delegated so that the same state can be handed to
    // the card content, which can then close the dialog.
    val showDetailsDialogState = remember { mutableStateOf(false) }
    var showDetailsDialog by showDetailsDialogState
    
    // Keyed on Unit, so it runs once when this admin branch enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.refreshAdminApplications()
    }
    
    // Update dialog visibility based on selection
    LaunchedEffect(selectedDetails) {
        // Keeps the dialog flag in step with the selection: a non-null detail opens it and a
        // cleared one closes it.
        showDetailsDialog = selectedDetails != null
    }

    // Recomputed only when the list or the filter changes; the matching ignores case, so a status
    // of "APPROVED" passes the "Approved" filter, and "All" falls to the else branch.
    val filteredApps = remember(applications, selectedFilter) {
        when (selectedFilter) {
            "Pending" -> applications.filter { it.status.equals("pending", ignoreCase = true) }
            "Approved" -> applications.filter { it.status.equals("approved", ignoreCase = true) }
            "Rejected" -> applications.filter { it.status.equals("rejected", ignoreCase = true) }
            else -> applications
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.admin_review_title)) },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Filter Chips
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only "All" uses a string resource; the other chip labels are fixed uppercase
                // text.
                listOf("All", "Pending", "Approved", "Rejected").forEach { filter ->
                    val filterLabel = when (filter) {
                        "All" -> stringResource(R.string.all_filter)
                        "Pending" -> "PENDING"
                        "Approved" -> "APPROVED"
                        "Rejected" -> "REJECTED"
                        else -> filter
                    }
                    FilterChip(
                        selected = selectedFilter == filter,
                        onClick = { selectedFilter = filter },
                        label = { Text(filterLabel) }
                    )
                }
            }

            // The spinner shows only while loading with no items yet, so a refresh over an
            // existing list keeps the list visible.
            if (loading && applications.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else if (filteredApps.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.no_applications),
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Items are keyed by id, and lazy list keys must be unique, so duplicate ids
                    // in one list would fail.
                    items(filteredApps, key = { it.id }) { app ->
                        AdminVolunteerApplicationCard(
                            application = app,
                            onViewDetails = { viewModel.selectAdminApplication(app.id) }
                        )
                    }
                }
            }
        }
    }

    // Details Dialog
    if (showDetailsDialog && selectedDetails != null) {
        // The non-null assertion relies on the null check on the line above.
        val application = selectedDetails!!
        // Remembered inside the if, so the notes are discarded when the dialog leaves composition
        // and start empty the next time it opens.
        val reviewNotes = remember { mutableStateOf("") }
        
        Dialog(
            onDismissRequest = { 
                viewModel.clearSelectedAdminApplication()
                showDetailsDialog = false 
            }
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 550.dp)
                    .padding(16.dp)
            ) {
                AdminVolunteerReviewScreenCardContent(
                    detail = application,
                    reviewNotesText = reviewNotes,
                    viewModel = viewModel,
                    showDetailsDialog = showDetailsDialogState
                )
            }
        }
    }
}

/**
 * Renders a small tinted pill for an application status.
 */
@Composable
fun StatusBadge(status: String) {
    // Lowercasing with Locale.ROOT keeps the match independent of the device locale; any
    // unrecognised status, including an empty one, is shown as orange PENDING.
    val (color, label) = when (status.lowercase(Locale.ROOT)) {
        "approved" -> Color(0xFF4CAF50) to "APPROVED"
        "rejected" -> MaterialTheme.colorScheme.error to "REJECTED"
        else -> Color(0xFFFF9800) to "PENDING"
    }

    // The background uses the badge colour at 15% alpha, while the text uses the full colour.
    Surface(
        color = color.copy(alpha = 0.15f),
        contentColor = color,
        shape = MaterialTheme.shapes.small,
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp)
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold)
        )
    }
}
