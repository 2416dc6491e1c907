package converter;

public class BooleanToIntegerConverter extends TypeConverter<Integer, Boolean> {
    @Override
    public Integer convert(Boolean boo) {
        // Null stays null; true becomes 1 and false becomes 0.
        return boo == null ? null : (boo ? 1 : 0);
    }
}
