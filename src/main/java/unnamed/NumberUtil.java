package unnamed;

public class NumberUtil {
    /** The integer in the text, 0 when it is not one. */
    public static int parse(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
