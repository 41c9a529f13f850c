/*
 * Turns any Date, java.sql subclasses included, into epoch milliseconds.
 */
package unnamed;

import java.util.Date;

/** A date becomes its time in milliseconds. */
public class DateConverter implements Converter {
    @Override public boolean canHandle(Class<?> clazz) {
        return Date.class.isAssignableFrom(clazz);
    }

    @Override public Object serialize(Object source) {
        return ((Date) source).getTime();
    }
}
