package app.lockscreen;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.antitheft.receiver.AndroidUserSwitchReceiver;
import app.core2.DeviceUtils;

import app.core2.TmmsLogger2;
import compat.ReceiverCompat;
import app.core.BackgroundRunner;
import app.core.CoroutineJobs;
import app.core.EventBus;
import app.common2.BooleanFlag;
import events.LockPendingEvent;
import events.TickEvent;
import app.flags.ScanFlags;
import session.AppSession;
import app.shield.NetworkUtils;

/**
 * Poll loop that runs every 200 ms while ScanFlags.initialFlag stays set.
 */
public final class LockPhoneMonitor implements Runnable {
    public static boolean lockSent = false;
    public static boolean authShowing = false;
    public static Context appContext = null;
    public static AndroidUserSwitchReceiver userSwitchReceiver = new AndroidUserSwitchReceiver();


    /**
     * Registers the user-switch receiver on the application context; from API 33, registration
     * goes through ReceiverCompat.
     */
    public LockPhoneMonitor(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            int sdk_int = Build.VERSION.SDK_INT;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.USER_FOREGROUND");
            intentFilter.addAction("android.intent.action.USER_BACKGROUND");
            if (sdk_int >= 33) {
                ReceiverCompat.registerReceiver(appContext, userSwitchReceiver, intentFilter);
            } else {
                appContext.registerReceiver(userSwitchReceiver, intentFilter);
            }
        }
    }

    @Override
    public final void run() {
        int iCounter = 1;
        while (ScanFlags.initialFlag) {
            if (ScanFlags.pendingFlag) {
                EventBus.postOnIo(CoroutineJobs.getEventBus(), new LockPendingEvent());
                BackgroundRunner.launchIo(AppSession.backgroundRunner(), new LockPendingEvent());
            }
            if (ScanFlags.startedFlag.get()) {
                TmmsLogger2.debugTagged("TMMSLDP", "LockPhone canLeave: true");
                // startedFlag ends the loop at once, skipping the sleep.
                return;
            }
            if (authShowing) {
                TmmsLogger2.debugTagged("TrackedActivity", "LockPhone thread exit because authentication is showing");
            } else {
                String str = Build.MANUFACTURER;
                String str2 = Build.MODEL;
                // The listed devices post true only while a network is connected and lockSent is
                // false; other devices post false.
                if ((!TextUtils.isEmpty(str) && str.equals("FUJITSU TOSHIBA MOBILE COMMUNICATIONS LIMITED") && !TextUtils.isEmpty(str2) && str2.equals("IS12F")) || DeviceUtils.isDeviceMatch("HUAWEI", "U8860")) {
                    if (NetworkUtils.isWifiConnected() || NetworkUtils.isMobileConnected()) {
                        if (!lockSent) {
                            EventBus.postOnIo(CoroutineJobs.getEventBus(), new BooleanFlag(true));
                            BackgroundRunner.launchIo(AppSession.backgroundRunner(), new BooleanFlag(true));
                        }
                    }
                } else if (ScanFlags.initialFlag) {
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), new BooleanFlag(false));
                    BackgroundRunner.launchIo(AppSession.backgroundRunner(), new BooleanFlag(false));
                }
            }
            if (ScanFlags.doneFlag) {
                // The counter climbs from 1 to 10 and then stays there, so TickEvent fires on
                // every pass from the tenth doneFlag pass onward.
                if (iCounter % 10 == 0) {
                    EventBus.postOnIo(CoroutineJobs.getEventBus(), new TickEvent());
                    BackgroundRunner.launchIo(AppSession.backgroundRunner(), new TickEvent());
                } else {
                    iCounter++;
                }
            }
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        TmmsLogger2.debugTagged("TrackedActivity", "LockPhone thread exit because the user go background");
    }
}
