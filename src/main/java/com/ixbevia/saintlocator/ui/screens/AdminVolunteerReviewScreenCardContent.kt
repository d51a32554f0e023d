/*
 * Renders the body of an admin dialog for one volunteer application: applicant details, the
 * current status, and then either the review controls or the recorded review outcome. The status
 * picks the branch. A pending application gets a notes field with approve and reject buttons, and
 * any other status shows the stored notes, the reviewer and the review time. The notes text and
 * the dialog's visibility are MutableState values owned by the caller and handed to the action
 * objects, so edits and closing take effect outside this function.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixbevia.saintlocator.R
import com.ixbevia.saintlocator.core.model.VolunteerApplicationDetails
import com.ixbevia.saintlocator.core.util.TimeUtils
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

/**
 * Declared as an extension on ColumnScope, so callers must invoke it inside a Column, but the
 * content builds and lays itself out in its own inner Column.
 */
@Composable
fun ColumnScope.AdminVolunteerReviewScreenCardContent(
    detail: VolunteerApplicationDetails,
    reviewNotesText: MutableState<String>,
    viewModel: AppViewModel,
    showDetailsDialog: MutableState<Boolean>,
) {
    // The remembered scroll state keeps the scroll position across recompositions, and because
    // padding comes after verticalScroll, the 16dp inset scrolls along with the content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.app_details), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        HorizontalDivider()

        Text(stringResource(R.string.applicant_info), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text("${stringResource(R.string.name)}: ${detail.user.displayName}")
        Text("${stringResource(R.string.email)}: ${detail.user.email}")
        // City is nullable, and a null city shows the not_available text instead.
        Text("${stringResource(R.string.city)}: ${detail.user.city ?: stringResource(R.string.not_available)}")

        Text(stringResource(R.string.review_metadata), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.status_label))
            StatusBadge(detail.status)
        }

        // The match ignores case, so "Pending" or "PENDING" also shows the review controls, while
        // any other status, unknown values included, falls to the reviewed branch.
        if (detail.status.equals("pending", ignoreCase = true)) {
            // The field shows the shared state's current value and routes edits through
            // ReviewNotesChangeHandler; maxLines = 4 limits the visible height, not the length of
            // the text.
            OutlinedTextField(
                value = reviewNotesText.value,
                onValueChange = ReviewNotesChangeHandler(reviewNotesText),
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.review_notes_optional)) },
                maxLines = 4,
            )

            // Both buttons carry weight(1f), so they split whatever width remains after the 8dp
            // gap equally.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The notes go to the view model exactly as typed, so an empty string is sent when
                // nothing was entered. The dialog closes once the review succeeds, and the notes
                // state, owned by the caller, is not reset here.
                Button(
                    onClick = ApproveVolunteerAction(viewModel, detail, reviewNotesText, showDetailsDialog),
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4CAF50)),
                ) {
                    Text(stringResource(R.string.approve_action))
                }

                // Reject takes the theme's error color while approve uses a fixed green, so only
                // reject follows theme changes.
                Button(
                    onClick = RejectVolunteerAction(viewModel, detail, reviewNotesText, showDetailsDialog),
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                ) {
                    Text(stringResource(R.string.reject_action))
                }
            }
        } else {
            // Null notes and a null reviewer fall back to not_available, but reviewedAt goes to
            // TimeUtils.readableDateTime with no local fallback.
            Text(stringResource(R.string.already_reviewed, detail.reviewNotes ?: stringResource(R.string.not_available)))
            Text(stringResource(R.string.reviewed_by, detail.reviewedBy?.displayName ?: stringResource(R.string.not_available)))
            Text(stringResource(R.string.reviewed_at, TimeUtils.readableDateTime(detail.reviewedAt)))
        }

        // This 8dp spacer adds to the column's 12dp spacing, so Cancel sits 20dp below the
        // preceding item.
        Spacer(modifier = Modifier.height(8.dp))
        // Cancel clears the selected application detail before closing, as approve and reject do
        // once they succeed.
        TextButton(
            onClick = DismissDetailsAction(viewModel, showDetailsDialog),
            modifier = Modifier.align(Alignment.End),
        ) {
            Text(stringResource(R.string.admin_action_cancel))
        }
    }
}
