/*
 * Takes a reflect Type, not a Class, so parameterized targets can be expressed.
 */
package unnamed;

import java.lang.reflect.Type;

/** Turns a plain value back into the given type. */
public interface TypeConverter {
    Object deserialize(Object source, Type type);
}
