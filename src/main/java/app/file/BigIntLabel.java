package app.file;

import java.math.BigInteger;

/**
 * A BigInteger value paired with a label; the label is its text form.
 */
public final class BigIntLabel {

    /**
     * The label is set on its own and is not derived from the value here.
     */
    public BigInteger bigValue;

    public String label;

    @Override
    public String toString() {
        return label;
    }
}
