package smoothscroll;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;

/**
 * Snap strategies of GravitySnapHelper: START lines an item's start edge up with the list's start
 * (after padding and offset pixels), END its end edge with the list's end, CENTER its middle with
 * the middle of the space that is left after offset pixels at the start.
 */
public final class EdgeSnapProvider implements SnapDistanceProvider {
    public static final int START = 0;
    public static final int END = 1;
    public static final int CENTER = 2;

    public final int edge;
    public final int offset;

    public EdgeSnapProvider(int edge) {
        this(edge, 0);
    }

    public EdgeSnapProvider(int edge, int offset) {
        this.edge = edge;
        this.offset = offset;
    }

    @Override
    public int calculateDistanceToStart(OrientationHelper helper) {
        switch (edge) {
            case START:
                return helper.getStartAfterPadding() + offset;
            case END:
                return helper.getEndAfterPadding();
            default:
                int start = helper.getStartAfterPadding() + offset;
                return start + (helper.getTotalSpace() - offset) / 2;
        }
    }

    @Override
    public int calculateDistanceToTarget(View view, OrientationHelper helper) {
        switch (edge) {
            case START:
                return helper.getDecoratedStart(view);
            case END:
                return helper.getDecoratedEnd(view);
            default:
                return helper.getDecoratedStart(view) + helper.getDecoratedMeasurement(view) / 2;
        }
    }
}
