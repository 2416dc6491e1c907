/*
 * Turns a BigDecimal into its toString text, and passes null through as null.
 */
package converter;

import java.math.BigDecimal;

public class BigDecimalToStringConverter extends TypeConverter<String, BigDecimal> {
    @Override
    public String convert(BigDecimal bigDecimal) {
        return bigDecimal == null ? null : bigDecimal.toString();
    }
}
