package reports;

/**
 * Encoder of report models Model01 and its counterpart, as registered by androidx.lifecycle.SharedHelpers.
 */
public final class Encoder01 extends FieldEncoder {
    public static final Encoder01 INSTANCE = new Encoder01();

    private Encoder01() {
    }
}
