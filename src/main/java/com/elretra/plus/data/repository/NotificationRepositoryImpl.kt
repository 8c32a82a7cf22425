/*
 * Schedules a reminder for a task's start time. The public method builds a notification that opens
 * MainActivity with the task. The private overload hands that notification to an exact alarm that
 * broadcasts to NotificationReceiver. Both PendingIntents use FLAG_CANCEL_CURRENT, so scheduling
 * the same task again replaces its earlier alarm and content intent. Nothing is scheduled when
 * task notifications are off in preferences or the task has already started.
 */
package com.elretra.plus.data.repository

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.app.AlarmManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import com.elretra.plus.R
import com.elretra.plus.data.preferences.Preferences
import com.elretra.plus.data.view.TaskView
import com.elretra.plus.receiver.NotificationReceiver
import com.elretra.plus.ui.main.MainActivity
import com.elretra.plus.utils.NOTIFICATIONS_CHANNEL_ID_TASKS
import com.elretra.plus.utils.getTaskTypeStringResId
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject

class NotificationRepositoryImpl @Inject constructor(
  @ApplicationContext private val context: Context,
  private val preferences: Preferences,
) : NotificationRepository {

  /**
   * This is false when the preference is off or the start is not strictly later than now, so a
   * task starting at this instant is skipped.
   */
  private fun shouldScheduleTaskNotification(task: TaskView) =
    preferences.isTasksNotificationsEnabled && task.start > LocalDateTime.now()

  override fun scheduleNotification(task: TaskView) {
    if (!shouldScheduleTaskNotification(task)) return
    // The task id doubles as the notification id and as the request code of the content and alarm
    // PendingIntents, so each task keeps its own alarm; tasks sharing an id replace each other's.
    val notificationId = task.taskId
    val notificationDateTime = task.start
    val bundle = Bundle().apply {
      putParcelable(MainActivity.EXTRA_TASK_TO_BE_LAUNCHED, task)
    }
    val intent =
      Intent(context, MainActivity::class.java).apply {
        putExtras(bundle)
      }
    // Builds a back stack from MainActivity's declared parents so that Back from the opened task
    // follows the app hierarchy. FLAG_IMMUTABLE is added from Android 12, where PendingIntents
    // must state their mutability.
    val pendingIntent = TaskStackBuilder.create(context).run {
      addNextIntentWithParentStack(intent)
      getPendingIntent(
        notificationId,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
          PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
          PendingIntent.FLAG_CANCEL_CURRENT
        },
      )!!
    }
    val taskType = context.getString(getTaskTypeStringResId(task.taskType))
    val builder = NotificationCompat.Builder(context, NOTIFICATIONS_CHANNEL_ID_TASKS).apply {
      // Priority only takes effect below Android 8, where channel importance does not exist.
      // Auto-cancel dismisses the notification when it is tapped.
      setPriority(NotificationCompat.PRIORITY_MAX)
      setAutoCancel(true)
      setCategory(NotificationCompat.CATEGORY_REMINDER)
      setContentIntent(pendingIntent)
      setContentText(context.getString(R.string.notification_text, taskType))
      setContentTitle(context.getString(R.string.notification_title))
      setSmallIcon(R.drawable.ic_logo_notifications)
    }
    val notification = builder.build()
    scheduleNotification(notification, notificationId, notificationDateTime)
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////

  private fun scheduleNotification(
    notification: Notification,
    notificationId: Int,
    dateTime: LocalDateTime,
  ) {
    // The built notification and its id travel as broadcast extras for NotificationReceiver to
    // read when the alarm fires.
    val bundle = Bundle().apply {
      putParcelable(NotificationReceiver.EXTRA_NOTIFICATION, notification)
      putInt(NotificationReceiver.EXTRA_NOTIFICATION_ID, notificationId)
    }
    val intent =
      Intent(context, NotificationReceiver::class.java).apply {
        putExtras(bundle)
      }
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // The alarm time below reads the local start in the device's zone at scheduling time, so a
    // later zone change keeps the original instant rather than the clock time.
    val pendingIntent = PendingIntent.getBroadcast(
      context,
      notificationId,
      intent,
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
      } else {
        PendingIntent.FLAG_CANCEL_CURRENT
      },
    )
    // Wall-clock time that wakes the device, also during Doze.
    AlarmManagerCompat.setExactAndAllowWhileIdle(
      alarmManager,
      AlarmManager.RTC_WAKEUP,
      dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
      pendingIntent,
    )
  }
}
