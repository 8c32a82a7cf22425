/*
 * Gives each filter a predicate over TaskView: TODAY keeps tasks starting today plus food
 * recorders whose date span covers today, and TO_DO keeps tasks in the TO_DO state.
 */
package com.elretra.plus.data.view

import java.time.LocalDate

enum class TaskFilterView {
    TODAY,
    TO_DO;

    val filter get() = when(this) {
        TODAY -> { taskView: TaskView ->
            val today = LocalDate.now()
            val startDate = taskView.start.toLocalDate()
            val endDate = taskView.end.toLocalDate()
            // Because && binds tighter than ||, a task that is not a food recorder passes only if
            // it starts today.
            val isFoodRecorder = taskView.taskType == TaskTypeView.FOOD_RECORDER
            (startDate..endDate).contains(today) && isFoodRecorder || startDate.isEqual(today)
        }
        TO_DO -> { taskView: TaskView -> taskView.state == TaskView.State.TO_DO }
    }
}
