/*
 * Room DAO for a single token, which is read only from id 1.
 */
package com.elretra.plus.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elretra.plus.data.db.entity.Token

@Dao
interface TokensDao {

    /**
     * A token with an id already present overwrites the old row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertToken(token: Token)

    /**
     * Returns null when no row with id 1 exists.
     */
    @Query("SELECT * FROM tokens where id=1 order by id LIMIT 1")
    suspend fun getToken(): Token?

    @Query("DELETE FROM tokens")
    suspend fun deleteToken()
}
