/*
 * Room database holding the setting entity table at schema version 1, with schema export off; Room
 * generates settingDao.
 */
package com.garrilix.mvvm.room.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.SettingDao
import unnamed.SettingEntity

@Database(entities = [SettingEntity::class], version = 1, exportSchema = false)
abstract class SettingDatabase : RoomDatabase() {
    abstract fun settingDao(): SettingDao
    private val daoLazy: Lazy<SettingDao> = lazy { settingDao() }
}
