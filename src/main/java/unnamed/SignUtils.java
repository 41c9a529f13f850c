/*
 * Builds signed request parameter maps.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/** Sorts the parameters, drops null values and adds "sign" over "k=v&k=v..." + version + appId. */
public class SignUtils {
    /**
     * Any incoming "sign" entry is dropped first, so the new signature never covers an old one.
     * TreeMap natural ordering rejects null keys with NullPointerException. Exceptions from the
     * signer propagate.
     */
    public static TreeMap<String, String> sign(Map<String, String> params, String version, String appId,
                                               RequestSigner signer) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && !"sign".equals(e.getKey())) sorted.put(e.getKey(), e.getValue());
        }
        sorted.put("sign", signer.sign(content(sorted, version, appId)));
        return sorted;
    }

    /**
     * Skips "sign" so direct callers may pass an already signed map. Example: {a=1, b=2}, version
     * "v", appId "x" gives "a=1&b=2&vx", and an empty map gives just "vx".
     */
    public static String content(TreeMap<String, String> sorted, String version, String appId) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if ("sign".equals(e.getKey())) continue;
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return sb.append(version).append(appId).toString();
    }
}
