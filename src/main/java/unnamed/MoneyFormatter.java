package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyFormatter {
    /** Two decimals at most, trailing zeros dropped: 1.50 → "1.5". */
    public static String format(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
