/*
 * Static forwarding to Preferences, so callers share one file and the same default rules.
 */
package unnamed

object KVUtils {
    @JvmStatic fun getInt(key: String, def: Int) = Preferences.getInt(key, def)
    @JvmStatic fun getBoolean(key: String, def: Boolean) = Preferences.getBoolean(key, def)
    @JvmStatic fun getString(key: String, def: String) = Preferences.getString(key, def)
    @JvmStatic fun putInt(key: String, value: Int) = Preferences.putInt(key, value)
}
