/*
 * Mutable int box; the three-argument constructor keeps only its int argument and ignores the
 * other two.
 */
package app.notify;

import androidx.emoji2.text.LongValueHolder;

public final class ValueHolder {
    public int value;

    public ValueHolder() {
    }

    public ValueHolder(long unusedValue, int value, LongValueHolder marker) {
        this();
        this.value = value;
    }
}
