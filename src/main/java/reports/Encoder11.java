package reports;

/**
 * Encoder of report models Model11 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder11 extends FieldEncoder {
    public static final Encoder11 INSTANCE = new Encoder11();

    private Encoder11() {
    }
}
