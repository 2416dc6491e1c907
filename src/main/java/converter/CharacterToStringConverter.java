/*
 * Wraps a single Character in a one-character String; a null input returns null.
 */
package converter;

public class CharacterToStringConverter extends TypeConverter<String, Character> {

    @Override
    public String convert(Character character) {
        return character != null ? new String(new char[]{character}) : null;
    }
}
