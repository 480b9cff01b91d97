/*
 * Coroutine body that records one foreground event in FeatureFlags and passes it to the registered
 * listeners. It ignores events with a null or empty package and events whose class is
 * AppLockBlankActivity. Otherwise it sets activePackage and currentPackage, updates
 * previousPackage, and calls onEvent on the entries of listeners and then of noStartListeners.
 * invoke runs a fresh copy bound to the given continuation at once.
 */
package jalnobex;

import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication;

import functions.SuspendFunction2;

import java.util.Enumeration;

import kotlinx.coroutines.CoroutineScope;

import text.StringUtils2;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import com.google.gson.internal.bind.RuntimeHelpers;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class TrialPolicy extends SuspendLambda implements SuspendFunction2
{
    public final A11yEventInfo info;
    
    public TrialPolicy(final A11yEventInfo info, final Continuation2 continuation2) {
        super(2, continuation2);
        this.info = info;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        ((TrialPolicy)this.create((CoroutineScope)o, (Continuation2)o2)).invokeSuspend(UnitValue.INSTANCE);
        return UnitValue.INSTANCE;
    }
    
    @Override
    public final Continuation2 create(final Object o, final Continuation2 continuation2) {
        return new TrialPolicy(this.info, continuation2);
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        ActivateEvent.throwOnFailure(o);
        final A11yEventInfo info = this.info;
        final String topPackage = info.packageName;
        if (topPackage != null && topPackage.length() != 0) {
            if (!RuntimeHelpers.b(info.className, "com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockBlankActivity")) {
                // packageName stays null unless FeatureFlags.callback is set, in which case it
                // holds this app's own package name.
                String packageName = null;
                if (FeatureFlags.callback != null) {
                    final TmmsBaseApplication application = TmmsBaseApplication.instance;
                    packageName = "com.pelsavio.tmmssuite.oemnttw.jp";
                }
                final String packageName2 = this.info.packageName;
                // An event from this app does not become the active package; the package in
                // previousPackage is kept instead. For example, if previousPackage is
                // com.example.mail, it stays active while this app's screen is on top.
                if (RuntimeHelpers.b(packageName2, packageName)) {
                    FeatureFlags.activePackage = FeatureFlags.previousPackage;
                    FeatureFlags.currentPackage = FeatureFlags.activePackage;
                }
                else {
                    FeatureFlags.activePackage = packageName2;
                    FeatureFlags.currentPackage = packageName2;
                }
                final String previousPackage = FeatureFlags.previousPackage;
                // previousPackage is replaced unless it already starts with the new name. For
                // example, a previous com.a.b with a new com.a is kept, while a new com.c replaces
                // it.
                if (previousPackage == null || !StringUtils2.startsWith(previousPackage, packageName2, false)) {
                    FeatureFlags.previousPackage = packageName2;
                }
                // keys() on a ConcurrentHashMap is weakly consistent, so listeners added or
                // removed during the loop may or may not be seen. A key removed between keys and
                // get yields null and is skipped.
                final Enumeration<String> keys = FeatureFlags.listeners.keys();
                while (keys.hasMoreElements()) {
                    final AppLockEventListener obj = FeatureFlags.listeners.get(keys.nextElement());
                    if (obj != null) {
                        obj.onEvent(this.info);
                    }
                }
                // noStartListeners are notified only after every entry of listeners, with the same
                // event object.
                final Enumeration<String> keys2 = FeatureFlags.noStartListeners.keys();
                while (keys2.hasMoreElements()) {
                    final AppLockEventListener obj2 = FeatureFlags.noStartListeners.get(keys2.nextElement());
                    if (obj2 != null) {
                        obj2.onEvent(this.info);
                    }
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
