/*
 * Lets simple values pass through serialization unchanged.
 */
package unnamed;

/** Strings, numbers, booleans and characters stay as they are (enums go on to EnumConverter). */
public class SimpleValueConverter implements Converter {
    @Override public boolean canHandle(Class<?> clazz) {
        // Enums are excluded here even though TypeUtils.isSimpleType accepts them.
        return !clazz.isEnum() && TypeUtils.isSimpleType(clazz);
    }

    @Override public Object serialize(Object source) {
        return source;
    }
}
