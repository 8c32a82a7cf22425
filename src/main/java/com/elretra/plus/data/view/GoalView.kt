package com.elretra.plus.data.view

/**
 * This data class represents a Goal Result View
 */
data class GoalView(
    val taskType: TaskTypeView,
    val total: Int,
    val completed: Int,
    val expired: Int,
    val todo: Int,
    val commitment: Int
)
