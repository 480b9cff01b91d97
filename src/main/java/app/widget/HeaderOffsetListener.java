package app.widget;

import android.app.Activity;

/**
 * NestedScrollLinearLayout's scroll listener on the content-shield screen: the layout posts the
 * header offset in the {@link #activity}'s TabEvent (ContentShieldActivity.tabEvent).
 */
public final class HeaderOffsetListener implements OnScrollChangedListener {
    public final Activity activity;

    public HeaderOffsetListener(Activity activity) {
        this.activity = activity;
    }
}
