/*
 * Callback interface that receives a view together with attached and visible flags.
 */
package app.scan;

import android.view.View;

public interface ViewCallback {
    void onViewEvent(View view, boolean attached, boolean visible);
}
