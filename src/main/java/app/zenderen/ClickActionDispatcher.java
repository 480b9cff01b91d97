/*
 * Click listener that picks its behavior from an action number fixed at construction. Action 0
 * dismisses the pre-install popup. Actions 1 to 4 only read a static value from another screen
 * class and return, and any other number returns at once.
 */
package app.zenderen;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.ImproveCheckboxPreference;
import com.pelsavio.tmmssuite.consumer.main.ui.MainActivity;

import app.lock.AppLockFragment;
import app.scanner2.ThreatUpdateFragment;

public final class ClickActionDispatcher implements View.OnClickListener {

    /**
     * Chosen by whoever creates the listener, and read on each click to pick a switch branch.
     */
    public final int action;

    public ClickActionDispatcher(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(View _view) {
        switch (this.action) {
            case 0: {
                View popupView = PreInstallPopup.popupView;
                PreInstallPopup.dismiss();
                return;
            }
            case 1: {
                int marker = ImproveCheckboxPreference.initMarker;
                return;
            }
            case 2: {
                int marker = MainActivity.initMarker;
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                boolean marker = AppLockFragment.initMarker;
                return;
            }
            default: {
                return;
            }
        }
    }
}
