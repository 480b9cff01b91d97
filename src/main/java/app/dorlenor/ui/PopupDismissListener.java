/*
 * Closes the fragment's current popup window when its content view is tapped.
 */
package app.dorlenor.ui;

import android.view.View;

public final class PopupDismissListener implements View.OnClickListener {
    public final AppFragment fragment;

    @Override
    public void onClick(View view) {
        // PopupShowTask creates popupWindow before attaching this listener.
        fragment.popupWindow.dismiss();
    }

    public PopupDismissListener(AppFragment fragment) {
        this.fragment = fragment;
    }

}
