/*
 * Base64-encodes UTF-8 rule text, and Base64Utils' output bytes are read back as a UTF-8 string.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** The rule text goes out Base64-encoded; null or empty stays empty. */
public class RuleStrUtils {
    public static String encode(String rule) {
        return rule == null || rule.isEmpty() ? "" : new String(Base64Utils.encode(rule.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }
}
