/*
 * Gives a java.util.Date's epoch milliseconds from getTime; null stays null.
 */
package converter;

import java.util.Date;

public class DateToLongConverter extends TypeConverter<Long, Date> {

    @Override
    public Long convert(Date date) {
        return date == null ? null : date.getTime();
    }
}
