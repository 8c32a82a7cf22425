/*
 * Room DAO for tasks: batch upsert, a filtered read, a completion update by id, and a full wipe.
 */
package com.elretra.plus.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elretra.plus.data.db.entity.Task

@Dao
interface TasksDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTasks(tasks: List<Task>)

    /**
     * Rows whose start or end column is null or not above 0 are left out.
     */
    @Query("SELECT * FROM tasks WHERE startDateTime IS NOT NULL AND startDateTime > 0 AND endDateTime IS NOT NULL AND endDateTime > 0")
    suspend fun getTasks(): List<Task>

    /**
     * If no row has taskId, nothing changes and no error is raised.
     */
    @Query("UPDATE tasks SET completed = :completed WHERE id = :taskId")
    suspend fun updateCompleted(taskId: Int, completed: Boolean)

    @Query("DELETE FROM tasks")
    suspend fun deleteAllTasks()
}
