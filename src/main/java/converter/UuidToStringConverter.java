package converter;

import java.util.UUID;

public class UuidToStringConverter extends TypeConverter<String, UUID> {

    @Override
    public String convert(UUID bigDecimal) {
        // Null stays null; otherwise the 36-character hyphenated UUID form.
        return bigDecimal != null ? bigDecimal.toString() : null;
    }
}
