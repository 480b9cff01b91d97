package reports;

/**
 * Encoder of report models Model10 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder10 extends FieldEncoder {
    public static final Encoder10 INSTANCE = new Encoder10();

    private Encoder10() {
    }
}
