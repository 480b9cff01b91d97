package reports;

/**
 * Encoder of report models Model03 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder03 extends FieldEncoder {
    public static final Encoder03 INSTANCE = new Encoder03();

    private Encoder03() {
    }
}
