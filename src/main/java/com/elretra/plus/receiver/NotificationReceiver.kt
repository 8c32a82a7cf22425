/*
 * Posts a notification that arrives in a broadcast. It takes an id and a prebuilt Notification
 * from the intent extras and passes both to NotificationManager.notify.
 */
package com.elretra.plus.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // If the extras bundle or the notification is missing, !! throws, and a missing id reads
        // as 0.
        val id = intent.extras!!.getInt(EXTRA_NOTIFICATION_ID)
        val notification: Notification = intent.extras!!.getParcelable(EXTRA_NOTIFICATION)!!

        // Reusing an id replaces the notification already shown under it.
        notificationManager.notify(id, notification)
    }

    companion object {

        const val EXTRA_NOTIFICATION_ID = "com.elretra.plus.notifications.NOTIFICATION_ID"
        const val EXTRA_NOTIFICATION = "com.elretra.plus.notifications.NOTIFICATION"
    }
}
