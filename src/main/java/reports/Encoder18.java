package reports;

/**
 * Encoder of report models Model18 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder18 extends FieldEncoder {
    public static final Encoder18 INSTANCE = new Encoder18();

    private Encoder18() {
    }
}
