/*
 * Room row holding a string token under the fixed id TOKEN_ID, which TokensDao reads.
 */
package com.elretra.plus.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tokens")
data class Token(

    @PrimaryKey val id: Int,

    val value: String
) {
    companion object {
        const val TOKEN_ID = 1
    }
}
