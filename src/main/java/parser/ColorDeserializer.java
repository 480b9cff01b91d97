package parser;

import reader.ColorReadException;
import reader.ColorReader;

/**
 * Reads one value (a color) scaled by the given factor.
 */
public interface ColorDeserializer {
    Object parse(ColorReader reader, float scale) throws ColorReadException;
}
