package reports;

/**
 * Encoder of report models Model15 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder15 extends FieldEncoder {
    public static final Encoder15 INSTANCE = new Encoder15();

    private Encoder15() {
    }
}
