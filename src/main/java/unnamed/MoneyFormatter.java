/*
 * Rounds half up to two decimals and drops trailing zeros: 2.005 gives "2.01", 3.10 gives "3.1"
 * and 5.0 gives "5".
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyFormatter {
    public static String format(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
