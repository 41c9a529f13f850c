/*
 * Converts dp to pixels using the screen density, rounding to the nearest pixel; 10 dp at density
 * 2.75 gives 27.5 + 0.5, which truncates to 28.
 */
package unnamed;

import com.garrilix.common.app.AppConfig;

public class DensityUtils {
    public static int dp(int v) {
        return (int) (v * AppConfig.appContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
