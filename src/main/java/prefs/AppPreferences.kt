/*
 * Opens the private app_preferences file through the application context.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's preferences: `last_host`, `fcm_reg_token`. */
class AppPreferences private constructor(context: Context) {
    val preferences: SharedPreferences =
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    companion object {
        // Each call builds a new wrapper over that same file, never holding an activity.
        fun getInstance(context: Context) = AppPreferences(context.applicationContext)
    }
}
