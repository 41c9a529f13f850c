/*
 * Reports the SIM state as the platform's integer.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager

object SimCardUtils {
    /** TelephonyManager.getSimState(): 1 = absent, 5 = ready; 0 when unknown. */
    fun getSimState(context: Context): Int =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simState ?: 0
}
