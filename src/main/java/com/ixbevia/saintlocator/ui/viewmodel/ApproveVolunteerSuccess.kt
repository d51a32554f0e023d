/*
 * Runs the success callback once, directly, within a suspend call.
 */
package com.ixbevia.saintlocator.ui.viewmodel

suspend fun approveVolunteerSuccess(onSuccess: () -> Unit) {
    onSuccess()
}
