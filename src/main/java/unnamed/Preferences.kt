/*
 * Typed reads and writes over one private SharedPreferences file; every write is applied
 * asynchronously, and reads return the given default when the key is absent.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.garrilix.common.app.AppConfig

/** The app's one key-value store (KVUtils reads and writes the same file). */
object Preferences {
    /**
     * Looked up on each access, so AppConfig.appContext must be set before the first call, not
     * when this object loads.
     */
    private val sp: SharedPreferences get() = AppConfig.appContext.getSharedPreferences("walk_prefs", Context.MODE_PRIVATE)
    private fun edit(block: SharedPreferences.Editor.() -> Unit) = sp.edit().apply(block).apply()

    @JvmStatic fun getString(key: String, def: String): String = sp.getString(key, def) ?: def
    @JvmStatic fun getInt(key: String, def: Int) = sp.getInt(key, def)
    @JvmStatic fun getLong(key: String, def: Long) = sp.getLong(key, def)
    @JvmStatic fun getBoolean(key: String, def: Boolean) = sp.getBoolean(key, def)
    @JvmStatic fun putString(key: String, value: String?) = edit { putString(key, value) }
    @JvmStatic fun putInt(key: String, value: Int) = edit { putInt(key, value) }
    @JvmStatic fun putLong(key: String, value: Long) = edit { putLong(key, value) }
    @JvmStatic fun putBoolean(key: String, value: Boolean) = edit { putBoolean(key, value) }
    /**
     * Stored as text, e.g. 1.5 as "1.5", so read it back with getString.
     */
    @JvmStatic fun putDouble(key: String, value: Double) = putString(key, value.toString())
    /**
     * A Double or any other type goes through toString, and null is stored as a null string.
     */
    @JvmStatic fun put(key: String, value: Any?) = when (value) {
        is Int -> putInt(key, value)
        is Long -> putLong(key, value)
        is Boolean -> putBoolean(key, value)
        else -> putString(key, value?.toString())
    }
}
