/*
 * Counts primitives, String, Character, Boolean, every Number subclass and enums as simple.
 */
package unnamed;

public class TypeUtils {
    public static boolean isSimpleType(Class<?> c) {
        return c.isPrimitive() || c == String.class || c == Character.class || c == Boolean.class
                || Number.class.isAssignableFrom(c) || c.isEnum();
    }
}
