/*
 * Exposes the account token and uid as properties that read and write Preferences on every access,
 * so no copy is held in memory. logout() sets both to empty strings, which is also what they
 * return before any login.
 */
package unnamed

import com.garrilix.common.app.AppConfig

/** The logged-in account, kept in Preferences. */
class AccountManager private constructor() {
    var token: String
        get() = Preferences.getString("KEY_TOKEN", "")
        set(v) = Preferences.putString("KEY_TOKEN", v)
    var uid: String
        get() = Preferences.getString("KEY_UID", "")
        set(v) = Preferences.putString("KEY_UID", v)
    val userId: String get() = uid
    val channel: String get() = AppConfig.instance.channel
    val build: String get() = AppInfoUtils.getAppVersion(AppConfig.appContext)

    fun logout() { token = ""; uid = "" }

    companion object {
        private val account = AccountManager()
        @JvmStatic fun getInstance() = account
        @JvmStatic fun instance() = account
    }
}
