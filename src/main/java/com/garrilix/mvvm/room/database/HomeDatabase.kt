/*
 * Room database over the home entity table at version 1. getHomeDao lazily caches the generated
 * DAO for reuse.
 */
package com.garrilix.mvvm.room.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.HomeDao
import unnamed.HomeEntity

@Database(entities = [HomeEntity::class], version = 1, exportSchema = false)
abstract class HomeDatabase : RoomDatabase() {
    abstract fun homeDao(): HomeDao
    private val daoLazy: Lazy<HomeDao> = lazy { homeDao() }
    fun getHomeDao(): HomeDao = daoLazy.value
}
