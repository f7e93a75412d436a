/*
 * Room database holding the music entity table at schema version 1, with schema export off; Room
 * generates musicDao.
 */
package com.garrilix.mvvm.room.database

import androidx.room.Database
import androidx.room.RoomDatabase
import unnamed.MusicDao
import unnamed.MusicEntity

@Database(entities = [MusicEntity::class], version = 1, exportSchema = false)
abstract class DownloadDatabase : RoomDatabase() {
    abstract fun musicDao(): MusicDao
    private val daoLazy: Lazy<MusicDao> = lazy { musicDao() }
}
