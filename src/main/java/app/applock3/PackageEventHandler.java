/*
 * Reacts to lock-state changes in one of three ways chosen by handlerType. Type 0 handles real
 * package names: it puts the package in state 2 in AppLockManager and, when no credential is
 * stored, uses mmkv.e and mmkv.o on the app_lock_unlock_count_4_hint key to decide when to show a
 * hint dialog. It then shows a toast or a reset-password dialog through the host callback's
 * context. Type 1 hands the package to AppLockOverlay.unlockPackage. Any other type handles
 * "_"-prefixed keys by disabling self-lock and, with a pending settings intent, putting the app's
 * own package in state 2.
 */
package app.applock3;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.apkmanager.DispatchClickListener;
import app.applock.LockTypeClickListener;
import app.applock2.AppLockHostCallback;
import app.applock2.AppLockPrefs;
import app.applock2.LockStateListener;
import app.callblock.listeners.DialogCancelListener;
import app.main.LockScreenRegistry;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.tencent.mmkv.MMKV;
import com.pelsavio.socialprivacyscanner.adapter.ActionClickListener;
import com.pelsavio.socialprivacyscanner.view.DismissDialogClickListener;
import com.pelsavio.tmmssuite.consumer.main.ui.DialogDismissListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import android.app.AlertDialog;
import dialog.AlertDialogBuilder;

import hashing.HashUtils;

import text.StringUtils2;

import app.expandlist.ClickListenerWrapper;

public final class PackageEventHandler implements LockStateListener {
    public final int handlerType;

    @Override
    public final void onLockStateChanged(boolean z, boolean z2, String str, String str2) {
        int i = this.handlerType;
        switch (i) {
            case 0:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                // The finish handlers use "_" plus a class name as a key, so this branch takes
                // only plain package names, and only when z is true.
                if (z && !StringUtils2.startsWith(str, "_", false)) {
                    // PayActivity events are recorded under the wallet package, the same
                    // substitution DelayedPackageTask makes when it reads the state.
                    if (RuntimeHelpers.b(str2, "com.google.android.gms.pay.main.PayActivity")) {
                        str = "com.google.android.apps.walletnfcrel";
                    }
                    AppLockManager.INSTANCE.setAppLockState(2, str);
                    MMKV mmkv = AppLockPrefs.store;
                    String credential = mmkv.j("app_lock_credential", null);
                    int windowType = 2038;
                    // The hint logic runs only while mmkv.j returns null for the credential key.
                    if (credential == null) {
                        int e = mmkv.e(0, "app_lock_unlock_count_4_hint");
                        // Worked values: e of 0 to 4 leads to mmkv.o with e + 1; e of exactly 5
                        // leads to mmkv.o with 0 and the dialog; an e above 5 takes neither
                        // branch, so nothing is written.
                        if (e == 5) {
                            mmkv.o(0, "app_lock_unlock_count_4_hint");
                            AppLockHostCallback appLockHostCallback = AppLockManager.listener;
                            // With no host callback the hint dialog is skipped, but mmkv.o has
                            // already been called with 0.
                            if (appLockHostCallback != null) {
                                Context context = ((LockScreenRegistry) appLockHostCallback).context;
                                RuntimeHelpers.j(context, "context");
                                View inflate = LayoutInflater.from(context).inflate(R.layout.app_lock_forget_password_reset_password, null);
                                AlertDialogBuilder builder = new AlertDialogBuilder(context);
                                builder.customView = inflate;
                                AlertDialog hintDialog = builder.create();
                                Window window = hintDialog.getWindow();
                                // 2038 is TYPE_APPLICATION_OVERLAY, which Android offers from API
                                // 26; older releases get 2003, TYPE_SYSTEM_ALERT.
                                if (Build.VERSION.SDK_INT >= 26) {
                                    if (window != null) {
                                        window.setType(2038);
                                    }
                                } else if (window != null) {
                                    window.setType(2003);
                                }
                                RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.layout_pattern);
                                RelativeLayout relativeLayout2 = (RelativeLayout) inflate.findViewById(R.id.layout_pin);
                                RelativeLayout relativeLayout3 = (RelativeLayout) inflate.findViewById(R.id.layout_check);
                                ImageView imageView = (ImageView) inflate.findViewById(R.id.img_check);
                                TextView textView = (TextView) inflate.findViewById(R.id.tv_close);
                                // The pattern and PIN rows share LockTypeClickListener with
                                // selectors 0 and 1, and each listener is wrapped in
                                // ClickListenerWrapper.
                                relativeLayout.setOnClickListener(new ClickListenerWrapper(new LockTypeClickListener(relativeLayout, context, hintDialog, 0)));
                                relativeLayout2.setOnClickListener(new ClickListenerWrapper(new LockTypeClickListener(relativeLayout2, context, hintDialog, 1)));
                                relativeLayout3.setOnClickListener(new ClickListenerWrapper(new DispatchClickListener(imageView, 21)));
                                textView.setOnClickListener(new ClickListenerWrapper(new ActionClickListener(1, textView, context, hintDialog)));
                                hintDialog.setOnCancelListener(new DialogCancelListener(hintDialog, 4));
                                hintDialog.show();
                            }
                        } else if (e < 5) {
                            mmkv.o(e + 1, "app_lock_unlock_count_4_hint");
                        }
                    }
                    AppLockHostCallback appLockHostCallback2 = AppLockManager.listener;
                    // If z2 is false, the method ends with a toast; if z2 is true, it shows the
                    // reset-password dialog. Both need a host callback, and without one nothing
                    // more happens.
                    if (!z2) {
                        if (appLockHostCallback2 != null) {
                            Toast.makeText(((LockScreenRegistry) appLockHostCallback2).context, (int) R.string.app_lock_unlock_by_correct_password, 1).show();
                            return;
                        }
                        return;
                    } else if (appLockHostCallback2 != null) {
                        Context context2 = ((LockScreenRegistry) appLockHostCallback2).context;
                        RuntimeHelpers.j(context2, "context");
                        AlertDialogBuilder builder2 = new AlertDialogBuilder(context2, 0);
                        builder2.message = context2.getString(R.string.app_lock_reset_password_dialog_reset) + "\n\n" + context2.getString(R.string.app_lock_reset_password_dialog_new_password);
                        builder2.setPositiveButton(R.string.ok, new DismissDialogClickListener(28));
                        Dialog resetDialog = builder2.create();
                        Window window2 = resetDialog.getWindow();
                        if (Build.VERSION.SDK_INT >= 26) {
                            if (window2 != null) {
                                window2.setType(windowType);
                            }
                        } else if (window2 != null) {
                            // windowType starts at 2038 and becomes 2003 only below API 26; the
                            // hint dialog above uses literals instead of this variable.
                            windowType = 2003;
                            window2.setType(windowType);
                        }
                        resetDialog.setOnDismissListener(new DialogDismissListener(context2, 1));
                        resetDialog.show();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 1:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                if (z) {
                    AppLockOverlay appLockOverlay = AppLockOverlay.INSTANCE;
                    appLockOverlay.unlockPackage(str);
                    return;
                }
                return;
            default:
                RuntimeHelpers.j(str, "pkgName");
                RuntimeHelpers.j(str2, "className");
                // Only "_"-prefixed keys with z true go on; a plain package name, or z false,
                // returns at once.
                if (!StringUtils2.startsWith(str, "_", false) || !z) {
                    return;
                }
                // Self-lock stays disabled until SystemDialogReceiver (home or recents) or
                // DelayedPackageTask (a switch to another real package) calls
                // setSelfLockDisabled(false).
                AppLockPrefs.setSelfLockDisabled(true);
                // The state-2 write needs a pending settings intent; without one, disabling
                // self-lock is the only effect.
                if (SelfLockManager.pendingSettingsIntent != null) {
                    AppLockManager appLockManager = AppLockManager.INSTANCE;
                    RuntimeHelpers.g(SelfLockManager.pendingSettingsIntent);
                    appLockManager.setAppLockState(2, "com.example.guardapp");
                    return;
                }
                return;
        }
    }

    /**
     * 0, 1 and any other value select the three branches of onLockStateChanged.
     */
    public PackageEventHandler(int i) {
        this.handlerType = i;
    }
}
