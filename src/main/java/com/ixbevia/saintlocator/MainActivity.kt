/*
 * Builds the app at startup. One SessionStore backs both the repository behind the use cases and
 * the AppViewModel, which also gets the installed version name. A single NavHost then gives that
 * same ViewModel to every destination, so data loaded on one screen is visible on the others.
 * Alongside the graph, the ViewModel's error flow drives one dismissible dialog, and its
 * available-update flow posts a notification once per release version.
 */
package com.ixbevia.saintlocator

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ixbevia.saintlocator.data.repository.SaintLocatorRepository
import com.ixbevia.saintlocator.data.storage.SessionStore
import com.ixbevia.saintlocator.ui.screens.AdminVolunteerReviewScreen
import com.ixbevia.saintlocator.ui.screens.EventDetailScreen
import com.ixbevia.saintlocator.ui.screens.EventsScreen
import com.ixbevia.saintlocator.ui.screens.HomeScreen
import com.ixbevia.saintlocator.ui.screens.MapScreen
import com.ixbevia.saintlocator.ui.screens.Routes
import com.ixbevia.saintlocator.ui.screens.SaintDetailScreen
import com.ixbevia.saintlocator.ui.screens.SettingsScreen
import com.ixbevia.saintlocator.ui.theme.SaintLocatorTheme
import com.ixbevia.saintlocator.ui.update.UpdateNotificationManager
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModelFactory
import com.ixbevia.saintlocator.usecase.SaintLocatorUseCases

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same store instance goes to the repository and to the ViewModel factory, so the
        // session the repository writes is the one the ViewModel reads.
        val sessionStore = SessionStore(this)
        val useCases = SaintLocatorUseCases(SaintLocatorRepository(sessionStore))
        // orEmpty turns a missing version name into an empty string before it reaches the factory.
        val installedVersion = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        // A ViewModelProvider scoped to this activity returns the existing AppViewModel after a
        // configuration change, so the factory runs only when none exists yet.
        val viewModel = ViewModelProvider(this, AppViewModelFactory(useCases, sessionStore, installedVersion))[AppViewModel::class.java]
        setContent {
            SaintLocatorTheme {
                Surface { SaintLocatorNavHost(viewModel) }
            }
        }
    }
}

@Composable
private fun SaintLocatorNavHost(viewModel: AppViewModel) {
    val context = LocalContext.current
    val navController = rememberNavController()
    // Both flows are collected only while the lifecycle is at least STARTED.
    val error by viewModel.error.collectAsStateWithLifecycle()
    val update by viewModel.availableUpdate.collectAsStateWithLifecycle()

    // One notification per version: the ViewModel remembers which version was posted.
    LaunchedEffect(update) {
        // The effect restarts whenever update changes, and a null update has nothing to announce.
        val release = update ?: return@LaunchedEffect
        if (viewModel.shouldPostUpdateNotification(release.version)) {
            // The channel is ensured before notifying, and the version is marked only after the
            // notification is posted.
            UpdateNotificationManager.ensureChannel(context)
            UpdateNotificationManager.notifyUpdate(context, release)
            viewModel.markUpdateNotificationPosted(release.version)
        }
    }

    NavHost(navController, startDestination = Routes.Home) {
        composable(Routes.Home) { HomeScreen(viewModel, navController) }
        composable(Routes.MapRoute) { MapScreen(viewModel, navController) }
        composable(Routes.Events) { EventsScreen(viewModel, navController) }
        composable(Routes.Settings) { SettingsScreen(viewModel, navController) }
        composable(Routes.AdminReview) { AdminVolunteerReviewScreen(viewModel, navController) }
        // The id path argument is read as a string, and a missing argument becomes an empty id
        // that is passed on as is.
        composable(Routes.SaintDetail) { SaintDetailScreen(viewModel, it.arguments?.getString("id").orEmpty()) }
        composable(Routes.EventDetailPattern) { EventDetailScreen(viewModel, it.arguments?.getString("id").orEmpty()) }
    }

    // Every screen's validation and server errors are shown here until dismissed.
    error?.let { message ->
        AlertDialog(
            onDismissRequest = { viewModel.clearError() },
            confirmButton = { TextButton(onClick = { viewModel.clearError() }) { Text(stringResource(R.string.close)) } },
            text = { Text(message) }
        )
    }
}
