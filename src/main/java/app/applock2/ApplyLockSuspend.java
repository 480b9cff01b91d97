/*
 * Coroutine body that applies a lock-type choice for one package to every view model registered in
 * AppLockCallbacks.changeListeners. Each entry is read as a TargetHolder whose target view model
 * either records the choice directly or, when the system Settings package is being set to any type
 * other than 1, gets a confirmation dialog on its bound fragment instead. invoke builds a fresh
 * copy through create and runs it at once with Unit.
 */
package app.applock2;

import androidx.fragment.app.Fragment;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.List;
import java.util.Map;

import continuation.Continuation2;
import coroutine.SuspendLambda;
import dialog.AlertDialogBuilder;
import functions.SuspendFunction2;
import kotlinx.coroutines.CoroutineScope;
import app.lock.AppLockFragment;
import app.lock.AppLockView;
import app.lock.AppLockViewModel;
import app.lock.TargetHolder;
import app.applock3.AppLockManager;
import app.applock.lockscreen.DialogDismissListener;
import result.ResultUtils;
import runtime.UnitValue;

public final class ApplyLockSuspend extends SuspendLambda implements SuspendFunction2 {

    public final String pkgName;

    public final int lockType;

    public final Map appInfo;

    public ApplyLockSuspend(String pkgName, int lockType, Map appInfo, Continuation2 continuation) {
        super(2, continuation);
        this.pkgName = pkgName;
        this.lockType = lockType;
        this.appInfo = appInfo;
    }

    @Override
    public final Object invoke(Object o10, Object o11) {
        // create ignores the scope argument, so the copy holds only the captured package, lock
        // type and app map plus the new continuation.
        ApplyLockSuspend applyLockSuspend = (ApplyLockSuspend) create((CoroutineScope) o10, (Continuation2) o11);
        UnitValue unit = UnitValue.INSTANCE;
        applyLockSuspend.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        int lockType = this.lockType;
        Map appInfo = this.appInfo;
        ApplyLockSuspend res = new ApplyLockSuspend(this.pkgName, lockType, appInfo, continuation);
        return res;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultUtils.throwOnFailure(result);
        List<TargetHolder> changeListeners = (List<TargetHolder>) AppLockCallbacks.changeListeners;
        for (TargetHolder lockPresenter : changeListeners) {
            String pkgName = this.pkgName;
            Map appInfo = this.appInfo;
            int lockType = this.lockType;
            AppLockViewModel appLockViewModel = lockPresenter.target;
            // Unchecking the Settings app asks for confirmation before it is applied.
            if ("com.android.settings".equals(pkgName) && lockType != 1) {
                // Example: pkgName com.android.settings with lockType 0 shows the dialog and
                // applies nothing in this branch, while lockType 1 falls to the else branch; when
                // the view model has no bound view, no dialog appears and nothing is applied for
                // that entry.
                AppLockView appLockView = appLockViewModel.boundView;
                if (appLockView != null) {
                    // The bound view must be an AppLockFragment, or this cast throws
                    // ClassCastException.
                    Fragment fragment = (AppLockFragment) appLockView;
                    AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(fragment.getActivity());
                    dialogBuilder.setMessage(R.string.app_lock_uncheck_setting_warning);
                    dialogBuilder.setPositiveButton(R.string.scanning_back_dialog_yes, new com.google.android.exoplayer2.ui.PositiveButtonListeners(3, fragment, appInfo));
                    dialogBuilder.setNegativeButton(R.string.scanning_back_dialog_no, new DialogDismissListener(3));
                    dialogBuilder.create().show();
                }
            } else {
                appLockViewModel.setAppChecked(pkgName, lockType, appInfo, true);
                // When type 1 is chosen for the package whose id matches the package of this
                // code's R class, the manager's state for it is also set to 2, after the view
                // model has been updated.
                if (lockType == 1 && "com.pelsavio.tmmssuite.oemnttw.jp".equals(pkgName)) {
                    AppLockManager.INSTANCE.setAppLockState(2, "com.pelsavio.tmmssuite.oemnttw.jp");
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
