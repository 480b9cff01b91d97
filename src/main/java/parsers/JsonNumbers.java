package parsers;

import json.BillingBase;
import json.JsonReadException;

/** Reads numbers from a JSON reader. */
public final class JsonNumbers {
    private JsonNumbers() {
    }

    /** Reads one number; a value given as an array gives its first element. */
    public static float readFloat(BillingBase reader) throws JsonReadException {
        if (reader.peek() == BillingBase.BEGIN_ARRAY) {
            reader.beginArray();
            float value = (float) reader.nextDouble();
            while (reader.peek() == BillingBase.NUMBER) {
                reader.nextDouble();
            }
            reader.endArray();
            return value;
        }
        return (float) reader.nextDouble();
    }
}
