/*
 * Places marker views relative to the website-filter page's enable switch once layout has given
 * the views their real positions. Kind 0 centres the dropdown icon horizontally on the switch. Any
 * other kind centres the up arrow on the switch and moves the tip bar just below it, counting the
 * alert bar's top when that bar is shown. The listener removes itself after its first pass, so
 * each registration positions the views once.
 */
package app.lock;

import android.view.View;
import android.view.ViewTreeObserver;

public final class GlobalLayoutPositioner implements ViewTreeObserver.OnGlobalLayoutListener {
    public final WebsiteFilterFragment fragment;
    public final ViewTreeObserver observer;
    public final int kind;

    public GlobalLayoutPositioner(WebsiteFilterFragment websiteFilterFragment, ViewTreeObserver viewTreeObserver, int i) {
        this.kind = i;
        this.fragment = websiteFilterFragment;
        this.observer = viewTreeObserver;
    }

    @Override
    public final void onGlobalLayout() {
        int i;
        int kind = this.kind;
        int i2 = 0;
        switch (kind) {
            case 0:
                // Adds up the left offsets of the nested layouts to find the switch centre; a
                // missing view adds nothing. Example: body 0, switcher row 24, switch left 600 and
                // width 120 give 684, so a 40-wide icon is set at x 664.
                View view = this.fragment.bodyLayout;
                if (view != null) {
                    i = view.getLeft() + 0;
                } else {
                    i = 0;
                }
                View view2 = this.fragment.switcherLayout;
                if (view2 != null) {
                    i += view2.getLeft();
                }
                View view3 = this.fragment.enableSwitcher;
                if (view3 != null) {
                    i += view3.getLeft() + (this.fragment.enableSwitcher.getWidth() / 2);
                }
                View view4 = this.fragment.dropdownIcon;
                if (view4 != null) {
                    view4.setX((float) (i - (view4.getWidth() / 2)));
                }
                // Without removal the callback would run on every layout pass; the liveness check
                // is needed because removing a listener from a dead observer throws.
                if (this.observer.isAlive()) {
                    this.observer.removeGlobalOnLayoutListener(this);
                    return;
                }
                return;
            default:
                if (this.fragment.permAlertBar.isShown()) {
                    i = 0 + this.fragment.permAlertBar.getTop();
                    i2 = 0;
                } else {
                    i = 0;
                }
                View view5 = this.fragment.switcherLayout;
                if (view5 != null) {
                    i2 += view5.getLeft();
                    i += this.fragment.switcherLayout.getTop();
                }
                View view6 = this.fragment.enableSwitcher;
                if (view6 != null) {
                    // The horizontal centre uses the switch's controller width, while the vertical
                    // sum ends at the switch's bottom edge, so the tip bar sits directly under it.
                    i2 += view6.getLeft() + (this.fragment.enableSwitcher.getControllerWidth() / 2);
                    i += this.fragment.enableSwitcher.getTop() + this.fragment.enableSwitcher.getHeight();
                }
                View view7 = this.fragment.arrowUp;
                if (view7 != null) {
                    view7.setX((float) (i2 - (view7.getWidth() / 2)));
                }
                View view8 = this.fragment.permTipBar;
                if (view8 != null) {
                    view8.setY((float) i);
                }
                if (this.observer.isAlive()) {
                    this.observer.removeGlobalOnLayoutListener(this);
                    return;
                }
                return;
        }
    }
}
