package headers;

/**
 * One header value, kept as its name and text.
 */
public class HeaderValue {
    public final String name;
    public final String value;

    public HeaderValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
