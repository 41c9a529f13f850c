/*
 * One process-wide list behind getInstance. Adding the same activity twice stores it twice, and
 * remove drops only the first match.
 */
package com.garrilix.common.app

import android.app.Activity

/** The stack of open activities; the base activities add themselves. */
class AppManager private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) { activities.add(activity) }
    fun removeActivity(activity: Activity) { activities.remove(activity) }

    companion object {
        private val manager = AppManager()
        @JvmStatic fun getInstance() = manager
    }
}
