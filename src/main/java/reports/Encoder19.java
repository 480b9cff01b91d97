package reports;

/**
 * Encoder of report models Model19 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder19 extends FieldEncoder {
    public static final Encoder19 INSTANCE = new Encoder19();

    private Encoder19() {
    }
}
