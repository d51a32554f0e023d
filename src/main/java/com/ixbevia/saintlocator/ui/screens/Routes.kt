package com.ixbevia.saintlocator.ui.screens

import androidx.navigation.NavController

object Routes {
    const val Home = "home"
    const val MapRoute = "map"
    const val Events = "events"
    const val Settings = "settings"
    const val AdminReview = "admin/volunteers"
    const val SaintDetail = "saint/{id}"
    const val EventDetailPattern = "event/{id}"

    fun EventDetail(id: String) = "event/$id"
}

// Re-selecting a tab that is already on top does not stack a second copy of it.
fun NavController.navigateHome() = navigate(Routes.Home) { launchSingleTop = true }

fun NavController.navigateEvents() = navigate(Routes.Events) { launchSingleTop = true }

fun NavController.navigateSettings() = navigate(Routes.Settings) { launchSingleTop = true }
