/*
 * Contract for scheduling the reminder notification of one task.
 */
package com.elretra.plus.data.repository

import com.elretra.plus.data.view.TaskView

interface NotificationRepository {
  fun scheduleNotification(task: TaskView)
}
