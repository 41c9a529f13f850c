/*
 * canHandle accepts every Map implementation, and serialize copies the entries into a new map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map becomes a map of string keys to plain values. */
public class MapConverter implements Converter {
    @Override public boolean canHandle(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    @Override public Object serialize(Object source) {
        // LinkedHashMap keeps the source order; keys with the same text, like 1 and "1", collapse
        // into the later entry.
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) source).entrySet()) {
            map.put(String.valueOf(e.getKey()), ObjectSerializer.convertToPlain(e.getValue()));
        }
        return map;
    }
}
