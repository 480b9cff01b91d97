/*
 * One-shot global layout listener for the app lock fragment's home screen binding, with the mode
 * chosen at construction. Mode 0 caps the header container's width at half the footer container's
 * width. Any other mode sets the indicator image's x from a sum of nested views' left positions.
 * Both paths unregister the listener from the saved observer after running, so it acts only on the
 * first layout pass it sees. The fragment's binding must be non-null when layout fires, or
 * requireNonNull throws.
 */
package app.lock;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.ui.bindings.HomeScreenBinding;
import jd.usage.ScanUsageDao;
import com.pelsavio.tmmssuite.consumer.uicomponent.Switcher;

import java.util.Objects;

public final class LayoutSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final AppLockFragment owner;
    /**
     * Kept so the listener can unregister itself from the same observer it was added to.
     */
    public final ViewTreeObserver observer;

    public LayoutSyncListener(AppLockFragment appLockFragment, ViewTreeObserver viewTreeObserver, int n) {
        this.mode = n;
        this.owner = appLockFragment;
        this.observer = viewTreeObserver;
    }

    @Override
    public final void onGlobalLayout() {
        int n = this.mode;
        ViewTreeObserver viewTreeObserver = this.observer;
        AppLockFragment appLockFragment = this.owner;
        switch (n) {
            case 0: {
                // Limit the header to half of the footer's width.
                HomeScreenBinding homeScreenBinding = appLockFragment.binding;
                Objects.requireNonNull(homeScreenBinding);
                n = homeScreenBinding.footerContainer.getWidth();
                homeScreenBinding = appLockFragment.binding;
                Objects.requireNonNull(homeScreenBinding);
                int n2 = homeScreenBinding.headerContainer.getWidth();
                int n3 = n / 2;
                // Example: a footer of 1000 px gives a limit of 500, so a 620 px header is set to
                // 500 and a 480 px header is left alone. Odd footer widths round down.
                if (n2 > n3) {
                    homeScreenBinding = appLockFragment.binding;
                    Objects.requireNonNull(homeScreenBinding);
                    HomeScreenBinding homeScreenBinding2 = appLockFragment.binding;
                    Objects.requireNonNull(homeScreenBinding2);
                    ViewGroup.LayoutParams layoutParams = homeScreenBinding2.headerContainer.getLayoutParams();
                    layoutParams.width = n3;
                    homeScreenBinding.headerContainer.setLayoutParams(layoutParams);
                }
                // ViewTreeObserver throws IllegalStateException when used after it is no longer
                // alive, so removal is skipped in that case.
                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
                return;
            }
            default:
                break;
        }
        // Center the indicator image on the switcher's left edge.
        HomeScreenBinding homeScreenBinding = appLockFragment.binding;
        Objects.requireNonNull(homeScreenBinding);
        int left = homeScreenBinding.dividerView.getLeft();
        homeScreenBinding = appLockFragment.binding;
        Objects.requireNonNull(homeScreenBinding);
        // Each getLeft is relative to that view's own parent, so the sum adds up the offsets of
        // each level in turn.
        int offset = homeScreenBinding.toolbarLayout.getLeft() + (left + 0);
        homeScreenBinding = appLockFragment.binding;
        Objects.requireNonNull(homeScreenBinding);
        View view = homeScreenBinding.actionRow;
        // actionRow may be null, in which case it adds 0.
        offset = offset + (view != null ? view.getLeft() : 0);
        homeScreenBinding = appLockFragment.binding;
        Objects.requireNonNull(homeScreenBinding);
        // Example: divider 10, toolbar 20, action row 30 and switcher 40 give an x of 100.
        int x = ((Switcher)((Object)homeScreenBinding.switcher)).getLeft() + offset;
        homeScreenBinding = appLockFragment.binding;
        Objects.requireNonNull(homeScreenBinding);
        View indicator = (ImageView)((ScanUsageDao)homeScreenBinding.uiState).second;
        homeScreenBinding = appLockFragment.binding;
        Objects.requireNonNull(homeScreenBinding);
        // Half the indicator width is found by integer division; a 24 px indicator at x 100 is
        // placed at 88.
        indicator.setX(x - ((ImageView)((ScanUsageDao)homeScreenBinding.uiState).second).getWidth() / 2);
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeGlobalOnLayoutListener(this);
        }
    }
}
