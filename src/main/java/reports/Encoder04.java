package reports;

/**
 * Encoder of report models Model04 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder04 extends FieldEncoder {
    public static final Encoder04 INSTANCE = new Encoder04();

    private Encoder04() {
    }
}
