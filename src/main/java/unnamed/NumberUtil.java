/*
 * Parses decimal text and truncates it toward zero: " 3.9 " gives 3; null or unparsable text gives
 * 0.
 */
package unnamed;

public class NumberUtil {
    public static int parse(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
