/*
 * Shows the app-lock unlock screen, choosing the OIDC view or the classic view from
 * AppAuth.shouldUseOidc(). onCreate builds the chosen view from the package name, class name and
 * fingerprint-disable intent extras, keeps it in a weak reference and registers result and
 * self-lock callbacks. onBackPressed later reads that reference to unlock through the view's
 * presenter. onDestroy resets AccountUtils.lockScreenState to 0.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen;

import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import app.common2.AccountUtils;
import app.applock2.AppLockCallbacks;
import app.applock4.AppLockDismissAction;
import app.icon.AppUtils;
import app.applock3.ScreenEventHandler;
import app.sso.AppAuth;
import text.StringUtils2;

public final class AppLockScreenActivity extends FragmentActivity {
    /**
     * Only one of the two references is set, matching the branch onCreate took; the other stays
     * null.
     */
    public WeakReference screenViewRef;
    public WeakReference oidcViewRef;

    @Override
    public final void onBackPressed() {
        // Back acts only when the package extra starts with "_". For any other value, including
        // null, the press is consumed without calling super, so back never closes this screen.
        String pkg = getIntent().getStringExtra("extra_pkg_name");
        boolean isGoto;
        if (pkg != null && StringUtils2.startsWith(pkg, "_", false)) isGoto = true;
        else isGoto = false;
        if (isGoto) {
            // shouldUseOidc is asked again here. If its answer differs from onCreate, the matching
            // reference is null and nothing is unlocked.
            if (AppAuth.shouldUseOidc()) {
                ApplockScreenViewOIDC view;
                if(oidcViewRef!=null)
                {
                    view = (ApplockScreenViewOIDC)oidcViewRef.get();
                }
                else
                {
                    view=null;
                }
                // A cleared or unset reference leaves view null, and the press does nothing.
                if (view != null) view.presenter.onUnlock();
            } else {
                AppLockScreenView v;
                if(screenViewRef!=null)
                {
                    v = (AppLockScreenView)screenViewRef.get();
                }
                else {
                    v = null;
                }
                // Unlocking goes through the view's presenter, the same path in both branches.
                if (v != null) v.getPresenter().onUnlock();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AccountUtils.lockScreenState = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppUtils.prepareWindow(this);
        if (!AppAuth.shouldUseOidc()) {
            String pkgName = getIntent().getStringExtra("extra_pkg_name");
            String className = getIntent().getStringExtra("extra_class_name");
            // Missing string extras become empty strings before they reach the view; the
            // fingerprint-disable flag defaults to false.
            final AppLockScreenView lockScreenView = new AppLockScreenView(this, pkgName == null ? "" : pkgName, className == null ? "" : className, false, getIntent().getBooleanExtra("extra_disable_fingerprint", false), null);
            this.screenViewRef = new WeakReference(lockScreenView);
            setContentView(lockScreenView);
            // Both fingerprint calls run right after setContentView and in this order, the same
            // for both view types.
            lockScreenView.showFingerprint();
            lockScreenView.setFingerprintVisible(false);
        } else {
            String pkgName = getIntent().getStringExtra("extra_pkg_name");
            String className = getIntent().getStringExtra("extra_class_name");
            final ApplockScreenViewOIDC v = new ApplockScreenViewOIDC(this, pkgName == null ? "" : pkgName, className == null ? "" : className, false, getIntent().getBooleanExtra("extra_disable_fingerprint", false), null);
            oidcViewRef = new WeakReference(v);
            setContentView(v);
            v.showFingerprint();
            v.setFingerprintVisible(false);
        }
        // Both callbacks take this activity as their owner and are registered after the content
        // view is set; the mode numbers 4 and 1 select behaviour inside the handler classes.
        AppLockCallbacks.registerResultCallback(new ScreenEventHandler(this, 4), this);
        AppLockCallbacks.registerSelfLockCallback(new AppLockDismissAction(this,1), this);
    }
}
