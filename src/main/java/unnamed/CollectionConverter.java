/*
 * Converts lists, sets and queues in their iteration order. Maps are not Collections, so this
 * converter never takes them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Any collection becomes a list of plain values. */
public class CollectionConverter implements Converter {
    @Override public boolean canHandle(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    @Override public Object serialize(Object source) {
        List<Object> list = new ArrayList<>();
        for (Object item : (Collection<?>) source) list.add(ObjectSerializer.convertToPlain(item));
        return list;
    }
}
