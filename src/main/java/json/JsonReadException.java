package json;

/** A value could not be read from the JSON input. */
public class JsonReadException extends Exception {
    public JsonReadException(String message) {
        super(message);
    }
}
