package unnamed;

public class IntParser {

    public static int parseInt(String hexString) {
        return parseIntOrDefault(hexString, 0);
    }

    public static int parseIntOrDefault(String hexString, int defaultValue) {
        if (hexString == null || hexString.length() == 0) {
            return defaultValue;
        }

        // Only a lowercase "0x" prefix counts as hex; "0X1F" goes to the decimal parse, fails and
        // returns the default.
        boolean isHex = hexString.startsWith("0x");

        if (isHex) {
            hexString = hexString.substring(2);
        }

        try {
            if (!isHex) {
                return Integer.parseInt(hexString);
            }
            // Integer.parseInt would fail for hex values larger than Integer.MAX_VALUE
            return (int) Long.parseLong(hexString, 16);
        } catch (Exception e) {
            // not a number: fall back to the default
        }
        return defaultValue;
    }


}
