package reports;

/**
 * Encoder of report models Model17 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder17 extends FieldEncoder {
    public static final Encoder17 INSTANCE = new Encoder17();

    private Encoder17() {
    }
}
