/*
 * Gives a Calendar's time as epoch milliseconds from getTimeInMillis; null stays null.
 */
package converter;

import java.util.Calendar;

public class CalendarToLongConverter extends TypeConverter<Long, Calendar> {

    @Override
    public Long convert(Calendar calendar) {
        return calendar == null ? null : calendar.getTimeInMillis();
    }
}
