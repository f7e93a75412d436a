/*
 * Key-value storage on one SharedPreferences file, fetched from App.application on each access.
 * put picks the typed setter by the value's runtime type and stores anything else as its toString.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.App

/**
 * 本地键值存储
 */
object SpHelper {

    val instance get() = this

    private val sp: SharedPreferences
        get() = App.application.getSharedPreferences("sp_helper", Context.MODE_PRIVATE)

    fun getString(key: String, default: String): String = sp.getString(key, default) ?: default

    fun putString(key: String, value: String) = put(key, value)

    /**
     * A double is kept as its raw 64-bit pattern in a Long. The default goes through the same
     * conversion, so a key that is not there returns the default unchanged.
     */
    fun getDouble(key: String, default: Double): Double =
        java.lang.Double.longBitsToDouble(sp.getLong(key, default.toRawBits()))

    fun putDouble(key: String, value: Double) = put(key, value.toRawBits())

    fun put(key: String, value: Any) {
        val editor = sp.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background, but later reads in this process see the value at
        // once.
        editor.apply()
    }

    fun clear() = sp.edit().clear().apply()

    /**
     * The cast to T is unchecked, so a value of another type fails only where the caller uses it.
     * A key that is not there gives the default.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = sp.all[key] as T? ?: default
}
