/*
 * Gives a java.sql.Date's epoch milliseconds from getTime; null stays null.
 */
package converter;

import java.sql.Date;

public class SqlDateToLongConverter extends TypeConverter<Long, Date> {

    @Override
    public Long convert(Date date) {
        return date == null ? null : date.getTime();
    }
}
