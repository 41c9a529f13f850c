// Stand-in for the zzxy HTTP library's ordered name/value list (not served by any registry).
package com.zzxy.httplibrary;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NameValueList {
    private final List<String[]> items = new ArrayList<>();

    public void add(String name, String value) {
        items.add(new String[]{name, value});
    }

    public void put(String name, String value) {
        items.removeIf(i -> i[0].equals(name));
        add(name, value);
    }

    public Map<String, String> toMap() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String[] i : items) m.put(i[0], i[1]);
        return m;
    }
}
