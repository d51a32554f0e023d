// Stand-in for Google Play services' fused location (play-services-location), which Robolectric
// does not have: it answers with the device's newest last known location from Android's
// LocationManager. Only the members the app calls are here.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}

class FusedLocationProviderClient(private val context: Context) {
    /**
     * Succeeds with null when no provider has a fix, as the fused client does.
     */
    val lastLocation: Task<Location?>
        @SuppressLint("MissingPermission")
        get() {
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val newest = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
            return Tasks.forResult(newest)
        }
}
