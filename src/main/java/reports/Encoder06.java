package reports;

/**
 * Encoder of report models Model06 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder06 extends FieldEncoder {
    public static final Encoder06 INSTANCE = new Encoder06();

    private Encoder06() {
    }
}
