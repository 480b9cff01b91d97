package reports;

/**
 * Encoder of report models Model14 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder14 extends FieldEncoder {
    public static final Encoder14 INSTANCE = new Encoder14();

    private Encoder14() {
    }
}
