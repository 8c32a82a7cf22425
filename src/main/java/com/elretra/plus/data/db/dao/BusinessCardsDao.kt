/*
 * Room DAO for business cards, which are written in batches, read all at once, or cleared
 * entirely.
 */
package com.elretra.plus.data.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.elretra.plus.data.db.entity.BusinessCard

@Dao
interface BusinessCardsDao {

    /**
     * A card whose id already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBusinessCards(businessCards: List<BusinessCard>)

    @Query("SELECT * FROM business_cards")
    suspend fun getBusinessCards(): List<BusinessCard>

    @Query("DELETE FROM business_cards")
    suspend fun deleteAllBusinessCards()
}
