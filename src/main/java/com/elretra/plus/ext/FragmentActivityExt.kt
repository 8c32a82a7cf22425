/*
 * Activity helpers for location state, runtime permissions, the soft keyboard and intent
 * resolution, with API-level branches where the platform calls are newer.
 */
package com.elretra.plus.ext

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity

/**
 * Gets the current state of the Location Manager, and subsequently, if Location services are enabled.
 *
 * @return True if enabled; false if it is disabled.
 */
fun FragmentActivity.isLocationEnabled(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isLocationEnabled
    } else {
        // Before API 28 the secure LOCATION_MODE setting is read instead; a missing setting falls
        // back to OFF and so reports location as disabled.
        val mode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE,
            Settings.Secure.LOCATION_MODE_OFF)
        return mode != Settings.Secure.LOCATION_MODE_OFF
    }
}

fun FragmentActivity.hasPermission(permission: String): Boolean {
    // Before API 23 permissions are granted at install, so any permission counts as held.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        return true
    }
    val permissionStatus = checkSelfPermission(permission)
    return permissionStatus == PackageManager.PERMISSION_GRANTED
}

fun FragmentActivity.requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
    // Below API 23 this does nothing, so no permission result callback will arrive.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestPermissions(permissions, requestCode)
    }
}

fun FragmentActivity.hideKeyboard() {
    // With no focused view there is no window token, so the keyboard is left as it is.
    currentFocus?.let { focus ->
        (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}

fun FragmentActivity.isIntentSafe(intent: Intent): Boolean {
    val activities = packageManager.queryIntentActivities(
        intent,
        PackageManager.MATCH_DEFAULT_ONLY
    )
    return activities.isNotEmpty()
}
