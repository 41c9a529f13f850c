// Stand-in for the Alipay SDK's bundled org.json JSONObject (obfuscated as b).
package org.json.alipay;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public b(Map values) {
        for (Object o : values.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (e.getValue() != null) map.put(String.valueOf(e.getKey()), e.getValue());
        }
    }

    public static String c(String s) {
        if (s == null) return "\"\"";
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                // Every slash is escaped here; org.json escapes a slash only when it follows '<'.
                case '/': sb.append("\\/"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (ch < ' ') sb.append(String.format("\\u%04x", (int) ch)); else sb.append(ch);
            }
        }
        return sb.append('"').toString();
    }

    static String v(Object o) {
        if (o == null) return "null";
        // Numbers print with toString, so 2.0 stays 2.0 and NaN passes; org.json trims 2.0 to 2
        // and rejects NaN.
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) return new b((Map) o).toString();
        if (o instanceof Collection) return new a((Collection) o).toString();
        if (o instanceof b || o instanceof a) return o.toString();
        return c(o.toString());
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            sb.append(c(e.getKey())).append(':').append(v(e.getValue()));
        }
        return sb.append('}').toString();
    }
}
