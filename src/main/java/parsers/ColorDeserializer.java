package parsers;

import json.BillingBase;
import json.JsonReadException;

/** Reads one value from a JSON reader, scaled by the given factor. */
public interface ColorDeserializer {
    Object parse(BillingBase reader, float scale) throws JsonReadException;
}
