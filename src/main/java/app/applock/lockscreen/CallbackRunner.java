package app.applock.lockscreen;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import app.constants.PaymentStatusHelper;
import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;
import app.scan.TooltipController;
import app.scan.listener.SubscribableTask;
import app.symenix.ui.SymeNixFragment;

import com.pelsavio.tmmssuite.consumer.parentalControls.page.FingerprintTutorialActivity;
import com.pelsavio.tmmssuite.debug.LicenseStatusDebug;
import com.pelsavio.tmmssuite.scan.internal.belroto.GooglePlayAccessibility;

import notification.ui.NotificationScanFragment;

/**
 * Small jobs posted to a handler, a thread or an executor, chosen by id:
 * 1 closes the fingerprint tutorial once fingerprint unlock is on;
 * 2, 3, 4 show a tip popup below its anchor;
 * 5 and 6 count the notification-scan and fraud-SMS records in the background and show the
 * count on the main thread;
 * 7 scrolls the licence debug history to its end;
 * 10 loads the Play store's strings for the install watch;
 * 11 runs scan collectors one after another;
 * 12 puts the cursor in a text field and opens the keyboard.
 */
public final class CallbackRunner implements Runnable {

    private static final String TAG = "CallbackRunner";

    public final Object target;
    public final int id;

    public CallbackRunner(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 1:
                ((FingerprintTutorialActivity) target).finish();
                return;
            case 2:
            case 3:
            case 4: {
                TooltipController tip = (TooltipController) target;
                View anchor = tip.anchor;
                if (anchor == null || anchor.getWindowToken() == null) {
                    return;
                }
                try {
                    tip.popup.showAsDropDown(anchor);
                    if (tip.arrowView != null) {
                        tip.alignArrow(tip.arrowView, anchor);
                    }
                } catch (Exception e) {
                    TmmsLogger2.errorTagged(TAG, "tip popup: " + e);
                }
                return;
            }
            case 5: {
                NotificationScanFragment fragment = (NotificationScanFragment) target;
                int count;
                try {
                    count = PaymentStatusHelper.getDatabase().getNotiScanDao().countRisky();
                } catch (Exception e) {
                    TmmsLogger2.errorTagged(TAG, "count notification records: " + e);
                    return;
                }
                fragment.handler.post(() -> fragment.setRecordCount(count));
                return;
            }
            case 6: {
                SymeNixFragment fragment = (SymeNixFragment) target;
                int count;
                try {
                    count = PaymentStatusHelper.getDatabase().getSmsFmaDao().getAllRecords().size();
                } catch (Exception e) {
                    TmmsLogger2.errorTagged(TAG, "count sms records: " + e);
                    return;
                }
                fragment.mainHandler.post(() -> fragment.showRecordCount(count));
                return;
            }
            case 7: {
                ScrollView scroll = (ScrollView) ((LicenseStatusDebug) target).binding.historyScroll;
                scroll.fullScroll(View.FOCUS_DOWN);
                return;
            }
            case 10:
                GooglePlayAccessibility.loadVendingStringsOf((GooglePlayAccessibility) target);
                return;
            case 11:
                NotifyHelpers.runHealthChecks(0, (SubscribableTask[]) target);
                return;
            case 12: {
                EditText edit = (EditText) target;
                edit.requestFocus();
                InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            default:
                if (target instanceof Runnable) {
                    ((Runnable) target).run();
                } else {
                    TmmsLogger2.errorTagged(TAG, "no job " + id + " for " + target);
                }
        }
    }
}
