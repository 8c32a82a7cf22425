/*
 * Runs one-time setup before any activity starts: it registers the task notification channel,
 * installs a global RxJava error handler, attaches a lifecycle callback that fixes each activity's
 * orientation, and writes preference defaults.
 */
package com.elretra.plus

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.preference.PreferenceManager
import com.elretra.plus.internal.ActivityLifecycleCallbacksHandler
import com.elretra.plus.utils.NOTIFICATIONS_CHANNEL_ID_TASKS
import com.polidea.rxandroidble2.exceptions.BleException
import dagger.hilt.android.HiltAndroidApp
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

@HiltAndroidApp
class ElreTraPlusApp : Hilt_ElreTraPlusApp() {

    /**
     * Each activity is locked to sensor-driven portrait when it is created and switched back to
     * full-sensor just before it is destroyed, with the base handler's callbacks still called in
     * both cases.
     */
    private val activityLifecycleCallbacksHandler = object : ActivityLifecycleCallbacksHandler() {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            super.onActivityCreated(activity, savedInstanceState)
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        override fun onActivityDestroyed(activity: Activity) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
            super.onActivityDestroyed(activity)
        }
    }

    override fun onCreate() {
        super.onCreate()

        configureNotificationChannels()
        configureRxJavaPluginsErrorHandler()
        registerActivityLifecycleCallbacks(activityLifecycleCallbacksHandler)
        setPreferencesDefaultValues()
    }

    private fun configureNotificationChannels() {
        // Notification channels exist only on API 26+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIFICATIONS_CHANNEL_ID_TASKS,
                getString(R.string.notification_channel_tasks),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                setShowBadge(true)
            }

            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)
        }
    }

    private fun configureRxJavaPluginsErrorHandler() {
        // An UndeliverableException whose cause is a BleException is dropped silently; any other
        // throwable is rethrown inside a RuntimeException, so it surfaces as an uncaught error
        // instead of being lost.
        RxJavaPlugins.setErrorHandler { e ->
            if (e is UndeliverableException && e.cause is BleException) {
                // BLE errors that could no longer be delivered are ignored.
                return@setErrorHandler
            }
            throw RuntimeException("Unexpected throwable in RxJavaPlugins error handler", e)
        }
    }

    private fun setPreferencesDefaultValues() {
        // Because readAgain is false, the defaults in each XML are written only once, so values
        // the user has already changed stay as they are on later starts.
        PreferenceManager.setDefaultValues(this, R.xml.menu, false)
        PreferenceManager.setDefaultValues(this, R.xml.feedback, false)
    }
}
