/*
 * Renders a UUID in its standard hyphenated text form; null stays null.
 */
package converter;

import java.util.UUID;

public class UuidToStringConverter extends TypeConverter<String, UUID> {

    @Override
    public String convert(UUID uuid) {
        return uuid != null ? uuid.toString() : null;
    }
}
