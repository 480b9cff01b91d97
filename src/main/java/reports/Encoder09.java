package reports;

/**
 * Encoder of report models Model09 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder09 extends FieldEncoder {
    public static final Encoder09 INSTANCE = new Encoder09();

    private Encoder09() {
    }
}
