package reports;

/**
 * Encoder of report models Model13 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder13 extends FieldEncoder {
    public static final Encoder13 INSTANCE = new Encoder13();

    private Encoder13() {
    }
}
