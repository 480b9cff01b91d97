package app.axml;

/**
 * The attributes of the current start tag of a compiled (binary) Android XML file: each
 * attribute is a record of five ints (namespace, name, raw value, value type, data), the string
 * indexes pointing into the file's string pool.
 */
public class AxmlParser {
    public static final int ATTRIBUTE_LENGTH = 5;
    public int[] attributes;
    public String[] strings;

    public AxmlParser(String[] strings, int[] attributes) {
        this.strings = strings;
        this.attributes = attributes;
    }

    /** Offset of the index-th attribute's record in {@link #attributes}. */
    public int getAttributeOffset(int index) {
        if (attributes == null) {
            throw new IndexOutOfBoundsException("Current event is not START_TAG.");
        }
        int offset = index * ATTRIBUTE_LENGTH;
        if (offset >= attributes.length) {
            throw new IndexOutOfBoundsException("Invalid attribute index (" + index + ").");
        }
        return offset;
    }

    /** The raw string value of the index-th attribute, or "" when it has none. */
    public String getAttributeValue(int index) {
        int stringIndex = attributes[getAttributeOffset(index) + 2];
        if (stringIndex < 0 || strings == null || stringIndex >= strings.length) {
            return "";
        }
        return strings[stringIndex];
    }
}
