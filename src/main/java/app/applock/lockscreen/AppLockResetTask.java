/*
 * Clears the input on the app lock screen when run. Mode 0 resets the pattern canvas and any other
 * mode empties the PIN field; as a Runnable it can be handed to a handler or view to run later.
 */
package app.applock.lockscreen;

import app.ui.bindings.PinLockBinding;

import com.pelsavio.landedor_sdk.R;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.tmmssuite.util.PINView;
import com.pelsavio.tmmssuite.util.PatternView;

public final class AppLockResetTask implements Runnable {
    public final int mode;
    public final AppLockScreenView screen;

    public AppLockResetTask(AppLockScreenView screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AppLockScreenView screen = this.screen;
        switch (mode) {
            case 0:
                int maxRetryCount = AppLockScreenView.MAX_RETRY_COUNT;
                // The pattern is cleared first and then the canvas is enabled, so it is left empty
                // and accepting a new pattern.
                PinLockBinding binding = screen.getViewHolder();
                ((PatternView) binding.patternCanvas).resetPattern();
                ((PatternView) binding.patternCanvas).setEnabled(true);
                return;
            default:
                int maxRetryCount2 = AppLockScreenView.MAX_RETRY_COUNT;
                // The PIN text is emptied and its color set to the black resource, so the field
                // ends up black whatever color it had before.
                PinLockBinding pinBinding = screen.getViewHolder();
                ((PINView) pinBinding.pinInput).setText("");
                ((PINView) pinBinding.pinInput).setTextColor(screen.getContext().getResources().getColor(R.color.black));
                return;
        }
    }
}
