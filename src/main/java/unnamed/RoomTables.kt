/*
 * Room entities and DAOs for five tables. Battery, water and music rows get generated ids on
 * insert; home and setting rows are keyed by a string and replaced on insert. The DAO methods are
 * blocking, and Room refuses them on the main thread unless the database allows it.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/** 电池记录 */
@Entity(tableName = "battery")
data class BatteryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val level: Int,
    val charging: Boolean,
    val time: Long
)

/**
 * insert returns the new row id, and getAll lists readings oldest first by time.
 */
@Dao
interface BatteryDao {
    @Insert
    fun insert(entity: BatteryEntity): Long

    @Query("SELECT * FROM battery ORDER BY time")
    fun getAll(): List<BatteryEntity>
}

/** 喝水记录 */
@Entity(tableName = "water")
data class WaterEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val amount: Int,
    val time: Long
)

@Dao
interface WaterDao {
    @Insert
    fun insert(entity: WaterEntity): Long

    @Query("SELECT * FROM water ORDER BY time")
    fun getAll(): List<WaterEntity>
}

/** 首页数据 */
@Entity(tableName = "home")
data class HomeEntity(
    @PrimaryKey val date: String,
    val content: String
)

@Dao
interface HomeDao {
    /**
     * REPLACE keeps one row per date, so a second insert for the same date overwrites its content.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: HomeEntity)

    @Query("SELECT * FROM home WHERE date = :date")
    fun get(date: String): HomeEntity?
}

/** 下载的音乐 */
@Entity(tableName = "music")
data class MusicEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val url: String,
    val path: String
)

@Dao
interface MusicDao {
    @Insert
    fun insert(entity: MusicEntity): Long

    /**
     * There is no ORDER BY, so rows come back in whatever order SQLite returns.
     */
    @Query("SELECT * FROM music")
    fun getAll(): List<MusicEntity>
}

/** 设置项 */
@Entity(tableName = "setting")
data class SettingEntity(
    @PrimaryKey val key: String,
    val value: String
)

@Dao
interface SettingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: SettingEntity)

    /**
     * key is an SQL keyword, so the column name is quoted in backticks.
     */
    @Query("SELECT * FROM setting WHERE `key` = :key")
    fun get(key: String): SettingEntity?
}
