package reports;

/**
 * Encoder of report models Model21 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder21 extends FieldEncoder {
    public static final Encoder21 INSTANCE = new Encoder21();

    private Encoder21() {
    }
}
