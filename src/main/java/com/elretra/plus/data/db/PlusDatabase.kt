/*
 * Room database holding tasks, tests, business cards and tokens, with one DAO per table; Room
 * generates the implementation, and Converters maps types such as LocalDateTime and Task.Type to
 * columns.
 */
package com.elretra.plus.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.elretra.plus.data.db.dao.BusinessCardsDao
import com.elretra.plus.data.db.dao.TasksDao
import com.elretra.plus.data.db.dao.TestsDao
import com.elretra.plus.data.db.dao.TokensDao
import com.elretra.plus.data.db.entity.BusinessCard
import com.elretra.plus.data.db.entity.Task
import com.elretra.plus.data.db.entity.Test
import com.elretra.plus.data.db.entity.Token

/**
 * Schema version 1 with export on, so changing any entity needs a version bump and a migration.
 */
@Database(
    entities = [Task::class,
        Test::class,
        BusinessCard::class,
        Token::class],
    version = 1,
    exportSchema = true
)
@TypeConverters(Converters::class)
abstract class PlusDatabase : RoomDatabase() {

    abstract fun tasksDao(): TasksDao

    abstract fun testsDao(): TestsDao

    abstract fun businessCardsDao(): BusinessCardsDao

    abstract fun tokensDao(): TokensDao
}
