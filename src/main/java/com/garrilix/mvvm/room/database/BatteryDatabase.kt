/*
 * Room database over the battery entity table at schema version 1. getBatteryDao caches the
 * generated DAO, so repeated calls return one instance.
 */
package com.garrilix.mvvm.room.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.BatteryDao
import unnamed.BatteryEntity

@Database(entities = [BatteryEntity::class], version = 1, exportSchema = false)
abstract class BatteryDatabase : RoomDatabase() {
    abstract fun batteryDao(): BatteryDao
    private val daoLazy: Lazy<BatteryDao> = lazy { batteryDao() }
    fun getBatteryDao(): BatteryDao = daoLazy.value
}
