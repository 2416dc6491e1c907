/*
 * Turns a BigInteger into its decimal toString text; a null input returns null.
 */
package converter;

import java.math.BigInteger;

public class BigIntegerToStringConverter extends TypeConverter<String, BigInteger> {
    @Override
    public String convert(BigInteger bigInteger) {
        return bigInteger == null ? null : bigInteger.toString();
    }
}
