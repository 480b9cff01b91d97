package reports;

/**
 * Encoder of report models Model05 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder05 extends FieldEncoder {
    public static final Encoder05 INSTANCE = new Encoder05();

    private Encoder05() {
    }
}
