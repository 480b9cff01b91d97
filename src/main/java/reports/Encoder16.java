package reports;

/**
 * Encoder of report models Model16 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder16 extends FieldEncoder {
    public static final Encoder16 INSTANCE = new Encoder16();

    private Encoder16() {
    }
}
