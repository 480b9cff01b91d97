/*
 * Adapts a two-argument Kotlin function into a java.util.Comparator, using the function's numeric
 * result as the comparison value.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeatureDemoMainActivity;

import java.util.Comparator;

import kotlin.jvm.functions.Function2;

public final class ComparatorAdapter implements Comparator {
    public final int kind;
    public final Function2 comparison;

    public ComparatorAdapter(MapComparator mapComparator, int kind) {
        this.kind = kind;
        this.comparison = mapComparator;
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        int result;
        int currentKind = this.kind;
        Function2 comparison = this.comparison;
        // All three branches compute the result the same way, so kind does not change the
        // ordering.
        switch (currentKind) {
            case 0:
                int initialIndex = MainUIDemoFooter.INITIAL_INDEX;
                // The function must return a Number, or the cast throws ClassCastException. For
                // example, a result of -1 for (a, b) places a before b.
                result = ((Number) comparison.invoke(first, second)).intValue();
                break;
            case 1:
                int zero = FeatureDemoMainActivity.ZERO;
                result = ((Number) comparison.invoke(first, second)).intValue();
                break;
            default:
                result = ((Number) comparison.invoke(first, second)).intValue();
                break;
        }
        return result;
    }
}
