/*
 * Converts enums to their constant names and back, for any class assignable to Enum.
 */
package unnamed;

import java.lang.reflect.Type;

public final class EnumConverter implements TypeConverter, Converter {

    @Override
    public final Object serialize(Object source){
        return ((Enum)source).name();
    }

    @Override
    public final boolean canHandle(Class<?> classIn){
        return Enum.class.isAssignableFrom(classIn);
    }

    @Override
    public final Object deserialize(Object source, Type typeIn){
        // typeIn must be an enum class; a name with no matching constant makes Enum.valueOf throw
        // IllegalArgumentException.
        return Enum.valueOf((Class) typeIn, source.toString());
    }
}
