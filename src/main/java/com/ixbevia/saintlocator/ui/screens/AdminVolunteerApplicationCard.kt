/*
 * Renders one volunteer application as a card with its name and status badge, city, optional
 * designation and submission time. Its details button reports the application's id to the caller.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.model.VolunteerApplication
import com.ixbevia.saintlocator.core.util.TimeUtils

/**
 * One application in the admin list; the details button hands the application's id on.
 */
@Composable
fun AdminVolunteerApplicationCard(application: VolunteerApplication, onViewDetails: (String) -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the name the row's spare width, which keeps the badge at the
                // right end.
                Text(application.name, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                StatusBadge(application.status)
            }
            Text("${stringResource(R.string.city)}: ${application.city}")
            // The designation line appears only when the application has one.
            application.designation?.let { Text("${stringResource(R.string.designation)}: $it") }
            // The time is shown in the device's zone, or as "-" when createdAt is null.
            Text("${stringResource(R.string.submitted_date)}: ${TimeUtils.readableDateTime(application.createdAt)}")
            TextButton(onClick = { onViewDetails(application.id) }) { Text(stringResource(R.string.details)) }
        }
    }
}
