package reports;

/**
 * Encoder of report models Model20 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder20 extends FieldEncoder {
    public static final Encoder20 INSTANCE = new Encoder20();

    private Encoder20() {
    }
}
