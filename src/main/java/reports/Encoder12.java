package reports;

/**
 * Encoder of report models Model12 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder12 extends FieldEncoder {
    public static final Encoder12 INSTANCE = new Encoder12();

    private Encoder12() {
    }
}
