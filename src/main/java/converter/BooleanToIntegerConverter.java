/*
 * Maps true to 1 and false to 0; null stays null.
 */
package converter;

public class BooleanToIntegerConverter extends TypeConverter<Integer, Boolean> {
    @Override
    public Integer convert(Boolean bool) {
        return bool == null ? null : (bool ? 1 : 0);
    }
}
