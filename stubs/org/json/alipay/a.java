// Stand-in for the Alipay SDK's bundled org.json JSONArray (obfuscated as a).
package org.json.alipay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class a {
    private final List<Object> list;

    public a(Collection values) {
        list = new ArrayList<Object>(values);
    }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Object o : list) {
            if (sb.length() > 1) sb.append(',');
            sb.append(b.v(o));
        }
        return sb.append(']').toString();
    }
}
