/*
 * Serializes objects to a string in two stages. convertToPlain reduces an object through the first
 * converter that claims it and returns a non-null result. serialize then builds the output from
 * that plain value according to its shape: a simple value, a List, or a Map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.alipay.a;
import org.json.alipay.b;

public final class ObjectSerializer {
    public static List<Converter> converters = new ArrayList<>();

    static {
        converters.add(new SimpleValueConverter());
        converters.add(new EnumConverter());
        converters.add(new CollectionConverter());
        converters.add(new ArrayConverter());
        converters.add(new MapConverter());
        converters.add(new DateConverter());
        converters.add(new BeanConverter());
    }

    public static String serialize(Object object) {
        if (object == null) return null;
        Object plain = convertToPlain(object);
        // The converters are expected to return simple values, Lists or Maps; any other plain type
        // reaches the throw below.
        if (TypeUtils.isSimpleType(plain.getClass())) {
            // String
            return b.c(plain.toString());
        } else if (Collection.class.isAssignableFrom(plain.getClass())) {
            // Array
            List collection = ((List) plain);
            a array = new a(collection);
            return array.toString();
        } else if (Map.class.isAssignableFrom(plain.getClass())) {
            // Map
            Map plainMap = ((Map) plain);
            b map = new b(plainMap);
            return map.toString();
        }
        throw new IllegalArgumentException("Unsupported Class : " + plain.getClass());
    }

    public static Object convertToPlain(Object item) {
        if (item == null) return null;
        // A converter that claims a class but returns null passes the item on to later converters
        // instead of ending the search.
        for (Converter converter : converters) {
            if (converter.canHandle(item.getClass())) {
                Object plain = converter.serialize(item);
                if (plain != null) {
                    return plain;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + item.getClass());
    }

}
