package reports;

/**
 * Encoder of report models Model22 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder22 extends FieldEncoder {
    public static final Encoder22 INSTANCE = new Encoder22();

    private Encoder22() {
    }
}
