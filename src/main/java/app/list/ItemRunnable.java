package app.list;

import app.report.action.ReportMultiHandler;

import com.pelsavio.uicomponent.BaseListActivity;

/**
 * Posted after a tap (kind 0) or long press (kind 1) in a selectable list: redraws the row at
 * position, so its selected state shows, once the touch handling has returned.
 */
public final class ItemRunnable implements Runnable {
    public final ReportMultiHandler handler;
    public final int position;
    public final int kind;

    public ItemRunnable(ReportMultiHandler handler, int position, int kind) {
        this.handler = handler;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void run() {
        BaseListActivity activity = (BaseListActivity) handler.target;
        if (activity.adapter != null) {
            activity.adapter.notifyItemChanged(position);
        }
    }
}
