/*
 * Builds the settings screen from the user flow. With no user, it shows a sign-in form that can
 * switch to sign-up. With a user, it shows an editable profile, the volunteer section, an admin
 * entry when the role is ADMIN, and logout. The language card appears in both states. Each form
 * keeps its field values in local Compose state and passes them to the ViewModel only when its
 * button is pressed, so edits take effect only then.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.model.NotificationSettings
import com.ixbevia.saintlocator.core.model.UserProfile
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

/**
 * Signed out: sign in or sign up. Signed in: the profile, the language, the volunteer application,
 * the admin entry for admins, and logout.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(viewModel: AppViewModel, navController: NavController) {
    val user by viewModel.user.collectAsStateWithLifecycle()
    // This is passed to the language card as a State rather than a plain value, so the card reads
    // the current value itself.
    val language = viewModel.language.collectAsStateWithLifecycle()
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.settings_title)) }) }) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The value is copied into a local val so the null check can smart-cast; a delegated
            // property cannot be smart-cast.
            val current = user
            if (current == null) {
                AuthForm(viewModel)
            } else {
                // Keyed on the user id, so the form starts from the profile of whoever signed in.
                key(current.id) { ProfileForm(viewModel, current) }
            }
            Card(Modifier.fillMaxWidth()) { LanguageCardContent(viewModel, language) }
            if (current != null) {
                VolunteerSection(viewModel, current)
                // The role check is an exact, case-sensitive match on "ADMIN".
                if (current.role == "ADMIN") {
                    Button(onClick = { navController.navigate(Routes.AdminReview) }) { Text(stringResource(R.string.admin_actions)) }
                }
                // Once the ViewModel clears the user, this screen recomposes into AuthForm.
                TextButton(onClick = { viewModel.logout() }) { Text(stringResource(R.string.logout)) }
            }
        }
    }
}

@Composable
private fun AuthForm(viewModel: AppViewModel) {
    // rememberSaveable keeps the mode and every typed value, the password included, across
    // activity recreation such as rotation.
    var signUp by rememberSaveable { mutableStateOf(false) }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var displayName by rememberSaveable { mutableStateOf("") }
    var city by rememberSaveable { mutableStateOf("") }
    Text(stringResource(if (signUp) R.string.create_account else R.string.sign_in), style = MaterialTheme.typography.titleLarge)
    OutlinedTextField(value = email, onValueChange = { email = it }, label = { Text(stringResource(R.string.email)) })
    OutlinedTextField(
        value = password,
        onValueChange = { password = it },
        label = { Text(stringResource(R.string.password)) },
        visualTransformation = PasswordVisualTransformation()
    )
    // The name and city fields exist only in sign-up mode. Their values survive toggling between
    // modes, and login sends only email and password.
    if (signUp) {
        OutlinedTextField(value = displayName, onValueChange = { displayName = it }, label = { Text(stringResource(R.string.display_name)) })
        OutlinedTextField(value = city, onValueChange = { city = it }, label = { Text(stringResource(R.string.city)) })
        // The fields are passed on exactly as typed, with no checks in this form.
        Button(onClick = { viewModel.signup(email, password, displayName, city) }) { Text(stringResource(R.string.sign_up)) }
    } else {
        Button(onClick = { viewModel.login(email, password) }) { Text(stringResource(R.string.sign_in)) }
    }
    TextButton(onClick = { signUp = !signUp }) {
        Text(stringResource(if (signUp) R.string.have_account_sign_in else R.string.need_account_sign_up))
    }
}

@Composable
private fun ProfileForm(viewModel: AppViewModel, user: UserProfile) {
    // This uses remember, not rememberSaveable, so the fields are seeded from the profile only
    // once. The key on the user id in SettingsScreen resets them when a different user signs in,
    // but a changed profile for the same id does not refresh them.
    var displayName by remember { mutableStateOf(user.displayName) }
    var city by remember { mutableStateOf(user.city) }
    var reminders by remember { mutableStateOf(user.notificationSettings.eventReminders) }
    var nearby by remember { mutableStateOf(user.notificationSettings.newSaintsNearby) }
    var locationUpdates by remember { mutableStateOf(user.notificationSettings.saintLocationUpdates) }
    Text(user.email, style = MaterialTheme.typography.titleLarge)
    OutlinedTextField(value = displayName, onValueChange = { displayName = it }, label = { Text(stringResource(R.string.display_name)) })
    OutlinedTextField(value = city, onValueChange = { city = it }, label = { Text(stringResource(R.string.city)) })
    SettingSwitch(stringResource(R.string.event_reminders), reminders) { reminders = it }
    SettingSwitch(stringResource(R.string.new_saints_nearby), nearby) { nearby = it }
    SettingSwitch(stringResource(R.string.saint_location_updates), locationUpdates) { locationUpdates = it }
    // The three switches are passed positionally in the order reminders, nearby, location updates,
    // which must match NotificationSettings' parameter order.
    Button(onClick = {
        viewModel.updateProfile(displayName, city, NotificationSettings(reminders, nearby, locationUpdates))
    }) { Text(stringResource(R.string.save_settings)) }
}

@Composable
private fun SettingSwitch(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) pushes the switch to the right edge.
        Text(label, Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onChange)
    }
}

@Composable
private fun VolunteerSection(viewModel: AppViewModel, user: UserProfile) {
    Text("${stringResource(R.string.volunteer)}: ${user.volunteerStatus}")
    // A user already marked as a volunteer sees only the status line, and the application form is
    // skipped.
    if (user.isVolunteer) return
    // Name and city start from the profile but are saved separately from it, so later profile
    // edits do not update them.
    var name by rememberSaveable { mutableStateOf(user.displayName) }
    var city by rememberSaveable { mutableStateOf(user.city) }
    var designation by rememberSaveable { mutableStateOf("") }
    Text(stringResource(R.string.become_volunteer), style = MaterialTheme.typography.titleMedium)
    OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text(stringResource(R.string.name)) })
    OutlinedTextField(value = city, onValueChange = { city = it }, label = { Text(stringResource(R.string.city)) })
    OutlinedTextField(value = designation, onValueChange = { designation = it }, label = { Text(stringResource(R.string.designation)) })
    // A blank designation is sent as null rather than as an empty string.
    Button(onClick = { viewModel.applyVolunteer(name, city, designation.ifBlank { null }) }) { Text(stringResource(R.string.apply)) }
}
