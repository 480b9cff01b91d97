package reports;

/**
 * Encoder of report models Model08 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder08 extends FieldEncoder {
    public static final Encoder08 INSTANCE = new Encoder08();

    private Encoder08() {
    }
}
