/*
 * Room DAO that stores test results one at a time, lists them all, and deletes one by id.
 */
package com.elretra.plus.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.elretra.plus.data.db.entity.Test

@Dao
interface TestsDao {

    /**
     * Room aborts on a clashing key, and an id of 0 gets a generated key.
     */
    @Insert
    suspend fun insertTest(test: Test)

    @Query("SELECT * FROM tests")
    suspend fun getTests(): List<Test>

    @Query("DELETE FROM tests WHERE id = :testId")
    suspend fun deleteTestById(testId: Int)
}
