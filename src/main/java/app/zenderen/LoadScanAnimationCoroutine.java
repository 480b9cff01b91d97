/*
 * Coroutine body that runs once the scan result is ready and decides how the scan popup closes. A
 * non-null threat result plays the dismiss animation on the logo view and hands the views,
 * animation, title and package name to ScanResultAnimationListener for the next stage. A null
 * result dismisses the popup right away. invoke builds a fresh copy through create before running
 * the body, and the copied fields carry the state.
 */
package app.zenderen;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import app.core2.AppGlobals;
import app.coroutine.ActivateEvent;
import app.file.ThreatInfo;
import runtime.UnitValue;
import continuation.Continuation2;
import coroutine.SuspendLambda;

public final class LoadScanAnimationCoroutine extends SuspendLambda implements SuspendFunction2 {
    public final ThreatInfo info;
    public final View iconView;
    public final View logoView;
    public final Animation infoToLogo;
    public final String title;
    public final String scanPackageName;

    /**
     * Copies this lambda for the given scope and continuation, runs its body once with Unit, and
     * returns Unit.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadScanAnimationCoroutine self = (LoadScanAnimationCoroutine) this.create((CoroutineScope) scope, (Continuation2) completion);
        UnitValue result = UnitValue.INSTANCE;
        self.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result carries a failure, before any view is touched.
        ActivateEvent.throwOnFailure(result);
        ThreatInfo localThreatInfo = info;
        if (localThreatInfo != null) {
            View popupView = PreInstallPopup.popupView;
            // The dismiss animation is loaded from the application context, so it does not depend
            // on any activity still being alive.
            Animation anim = AnimationUtils.loadAnimation(AppGlobals.appContext, R.anim.scan_blocker_dismiss);
            anim.setAnimationListener(new ScanResultAnimationListener(logoView, iconView, infoToLogo,
                    localThreatInfo, title, scanPackageName));
            logoView.startAnimation(anim);
        } else {
            View popupView = PreInstallPopup.popupView;
            PreInstallPopup.dismiss();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Arity 2 matches the scope and completion arguments that invoke receives.
     */
    public LoadScanAnimationCoroutine(ThreatInfo info, View view, View view2, Animation animation, String title, String packageName, Continuation2 completion) {
        super(2, completion);
        this.info = info;
        this.iconView = view;
        this.logoView = view2;
        this.infoToLogo = animation;
        this.title = title;
        this.scanPackageName = packageName;
    }

    /**
     * Returns a new instance with the same captured views and data, bound to the new continuation,
     * so each run uses its own continuation.
     */
    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        LoadScanAnimationCoroutine loadScanAnimationCoroutine = new LoadScanAnimationCoroutine(this.info, this.iconView, this.logoView, this.infoToLogo, this.title, this.scanPackageName, continuation);
        return loadScanAnimationCoroutine;
    }
}
