/*
 * Decides once whether a list fits on screen without scrolling. The enabled flag is fixed at
 * construction: it is true when the app is licensed or in trial. The constructor registers a
 * ListScrollListener built from this tracker and 1. visible starts true. updateVisibility acts
 * only on its first true call while enabled. On that call, if the list can scroll neither up nor
 * down, visible becomes false. The scrolled flag stops any later call from repeating the check.
 */
package ui.report;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListScrollListener;

import app.core2.AppGlobals;

import billing.LicenseUtils;

import com.google.gson.internal.bind.RuntimeHelpers;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

public final class ScrollVisibilityTracker {
    public final RecyclerView recyclerView;
    public final boolean enabled;
    public boolean visible;
    public boolean scrolled;

    public ScrollVisibilityTracker(Activity activity, RecyclerView recycler, String fromPage) {
        RuntimeHelpers.j(activity, "activity");
        RuntimeHelpers.j(recycler, "recycler");
        RuntimeHelpers.j(fromPage, "fromPage");
        this.recyclerView = recycler;
        this.visible = true;

        boolean isLicensed = LicenseUtils.isLicensed(AppGlobals.appContext);
        boolean isTrial = NetworkJobManager.getInstance(AppGlobals.appContext).isTrial();
        // Read only here, so a license or trial change after construction does not affect this
        // tracker.
        this.enabled = isLicensed || isTrial;
        recycler.addOnScrollListener(new ListScrollListener(this,
                1));
    }

    public final void updateVisibility(boolean newState) {
        if (!newState) {
            return;
        }

        if (!enabled) {
            return;
        }

        // Marked before the check, so the check runs once even when visible stays true.
        if (!scrolled) {
            scrolled = true;
            if (!recyclerView.canScrollVertically(-1)
                    && !recyclerView.canScrollVertically(1)) {
                visible = false;
            }
        }
    }
}
