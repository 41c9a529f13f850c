/*
 * Converts any array, primitive or object, element by element through
 * ObjectSerializer.convertToPlain. java.lang.reflect.Array lets one loop read int[] and String[]
 * alike.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/** An array becomes a list of plain values. */
public class ArrayConverter implements Converter {
    @Override public boolean canHandle(Class<?> clazz) {
        return clazz.isArray();
    }

    @Override public Object serialize(Object source) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Array.getLength(source); i++) list.add(ObjectSerializer.convertToPlain(Array.get(source, i)));
        return list;
    }
}
