/*
 * Serializes an object by reflection, walking from its runtime class up to, but not including,
 * Object. canHandle accepts every class, so this converter must be tried after the more specific
 * ones or it would take their values too.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/** Any other object becomes a map of its instance fields (own and inherited) to plain values. */
public class BeanConverter implements Converter {
    @Override public boolean canHandle(Class<?> clazz) {
        return true;
    }

    @Override public Object serialize(Object source) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Static, transient and synthetic fields are skipped. The subclass is read
                    // first, so its field hides a superclass field with the same name.
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || map.containsKey(f.getName())) continue;
                    f.setAccessible(true);
                    Object v = f.get(source);
                    // Null fields are left out of the map rather than stored as null.
                    if (v != null) map.put(f.getName(), ObjectSerializer.convertToPlain(v));
                }
            }
        } catch (IllegalAccessException e) {
            // Any access failure turns the whole object into null rather than a partial map.
            return null;
        }
        return map;
    }
}
