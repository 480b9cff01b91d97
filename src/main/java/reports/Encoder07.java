package reports;

/**
 * Encoder of report models Model07 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder07 extends FieldEncoder {
    public static final Encoder07 INSTANCE = new Encoder07();

    private Encoder07() {
    }
}
