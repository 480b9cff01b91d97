package reports;

/**
 * Encoder of report models Model02 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder02 extends FieldEncoder {
    public static final Encoder02 INSTANCE = new Encoder02();

    private Encoder02() {
    }
}
