/*
 * Room row for one test run, linked to a task by task_id, with its completion time stored as text.
 */
package com.elretra.plus.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tests")
data class Test(

    @ColumnInfo(name = "task_id") val taskId: Int,

    @ColumnInfo(name = "completion_date_time") val completionDateTimeString: String,

    val duration: Double,

    val data: String
) {
    /**
     * Left at 0 so Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Int = 0
}
