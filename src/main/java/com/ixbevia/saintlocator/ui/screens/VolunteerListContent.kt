/*
 * Builds the admin volunteer list, where each application becomes an AdminVolunteerApplicationCard
 * whose details callback asks the view model to select that application.
 */
package com.ixbevia.saintlocator.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.ixbevia.saintlocator.core.model.VolunteerApplication
import com.ixbevia.saintlocator.ui.viewmodel.AppViewModel

// Fills the LazyColumn with one row per filtered application (no item keys).
internal class VolunteerListContent(private val filteredApps: List<VolunteerApplication>, private val viewModel: AppViewModel) : (LazyListScope) -> Unit {
    public override operator fun invoke(lazyColumnScope: LazyListScope) {
        // The list is fixed at construction, so a changed filter result needs a new
        // VolunteerListContent.
        lazyColumnScope.items(filteredApps) { application ->
            AdminVolunteerApplicationCard(application = application, onViewDetails = {
                viewModel.selectAdminApplication(it)
            })
        }
    }
}
