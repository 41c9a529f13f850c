/*
 * canHandle tests a class, and serialize converts a value of that class.
 */
package unnamed;

/** One step of ObjectSerializer's chain: turns a value into a plain one (null declines). */
public interface Converter {
    boolean canHandle(Class<?> clazz);

    Object serialize(Object source);
}
