package listeners;

import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;

/**
 * Runs once, just before the risk icon row of the scan result is first drawn (kind 2): the icons
 * the grid holds are laid out in one row, then the listener removes itself.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ScanningResultActivity activity;
    public final int kind;

    public PreDrawListener(ScanningResultActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onPreDraw() {
        ScanningResultActivity activity = this.activity;
        activity.riskIconsLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        GridView grid = activity.riskIconsGrid;
        ListAdapter adapter = grid.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        grid.setNumColumns(Math.max(1, count));
        return true;
    }
}
