package app.expandlist;

import android.view.View;

import com.google.gson.internal.bind.RuntimeHelpers;

/**
 * Lets a click through only if the last one it let through was at least 250 ms ago.
 */
public final class ClickListenerWrapper implements View.OnClickListener {
    public final View.OnClickListener origin;
    public long lastClickTime;

    public ClickListenerWrapper(View.OnClickListener origin) {
        RuntimeHelpers.j(origin, "origin");
        this.origin = origin;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        RuntimeHelpers.j(v, "v");
        final long cu = System.currentTimeMillis();
        final long d = cu - lastClickTime;
        // Drop clicks within 250 ms of the last handled one; a negative gap means the clock went back.
        if (d >= 250L || d < 0) {
            origin.onClick(v);
            // The time is taken after the delegate returns, so the window starts when the handled
            // click finishes.
            lastClickTime = System.currentTimeMillis();
        }
    }

}
