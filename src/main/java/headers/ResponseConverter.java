package headers;

/** Converts a response value into the form its caller wants. */
public interface ResponseConverter {
    Object convert(Object object);
}
