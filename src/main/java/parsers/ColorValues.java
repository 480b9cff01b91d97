package parsers;

import reader.ColorReadException;
import reader.ColorReader;

/** Reads single values from a ColorReader. */
public final class ColorValues {
    private ColorValues() {
    }

    /** Reads one number; a value given as an array gives its first element. */
    public static float readFloat(ColorReader reader) throws ColorReadException {
        if (reader.peek() == ColorReader.BEGIN_ARRAY) {
            reader.beginArray();
            float value = (float) reader.nextDouble();
            while (reader.peek() == ColorReader.NUMBER) {
                reader.nextDouble();
            }
            reader.endArray();
            return value;
        }
        return (float) reader.nextDouble();
    }
}
