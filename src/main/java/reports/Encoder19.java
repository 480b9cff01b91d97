package reports;

/**
 * Encoder of report models Model19 and its counterpart, as registered by androidx.lifecycle.c1_2.
 */
public final class Encoder19 extends FieldEncoder {
    public static final Encoder19 INSTANCE = new Encoder19();

    private Encoder19() {
    }
}
