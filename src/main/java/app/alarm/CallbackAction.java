/*
 * Wraps one of several single-argument actions behind the Callback interface, chosen by the kind
 * fixed at construction. invoke casts its argument to the type that kind expects and always
 * returns UnitValue.INSTANCE. A wrong argument type throws ClassCastException.
 */
package app.alarm;

import com.tencent.mmkv.MMKV;

import app.web.RemoteConfigManager2;

import app.main.PageEvent;

import functions.Callback;


import app.dorlenor.ui.PreferenceStore;

import app.notify.NotifyHelpers;

import runtime.UnitValue;

import app.core2.TmmsLogger2;

import app.inappupdate.InAppUpdateManager;

/**
 * Single-argument callback; {@link #kind} selects which action runs.
 */
public final class CallbackAction implements Callback {

    /**
     * 0 expects a Boolean, 1 a PageEvent, and any other value a Boolean that is ignored.
     */
    public final int kind;

    @Override public final Object invoke(final Object arg) {
        final UnitValue result = UnitValue.INSTANCE;
        switch (kind) {
            case 0: {
                Boolean enabled = (Boolean) arg;
                // Unboxing a null argument here throws NullPointerException; false does nothing.
                if (enabled) {
                    InAppUpdateManager.INSTANCE.checkCloudConfig(RemoteConfigManager2.getValue("in_app_update_versions"), false);
                }
                return result;
            }
            case 1: {
                PageEvent pageEvent = (PageEvent) arg;
                TmmsLogger2.errorTagged("MainService", "permission request page finished, check and log wtp status");
                // Only when fraud checking can run are the two keys passed to
                // PreferenceStore.mmkv's r, with true and false respectively.
                if (NotifyHelpers.canRunFraudCheck()) {
                    TmmsLogger2.debugTagged("A11yNotiManager", "dorleNorOn");
                    MMKV preferences = PreferenceStore.mmkv;
                    preferences.r("need_show_notification_after_restart", true);
                    preferences.r("is_accessibility_lost_issue_recorded", false);
                }
                return result;
            }
            default: {
                Boolean value = (Boolean) arg;
                return result;
            }
        }
    }

    public CallbackAction(int kind) {
        this.kind = kind;
    }
}
