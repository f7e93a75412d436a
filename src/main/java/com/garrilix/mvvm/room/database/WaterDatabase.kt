/*
 * Room database holding the water entity table at schema version 1; Room generates the waterDao
 * implementation.
 */
package com.garrilix.mvvm.room.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.WaterDao
import unnamed.WaterEntity

@Database(entities = [WaterEntity::class], version = 1, exportSchema = false)
abstract class WaterDatabase : RoomDatabase() {
    abstract fun waterDao(): WaterDao
    private val daoLazy: Lazy<WaterDao> = lazy { waterDao() }
}
