/*
 * Background task that keeps LockPhoneMonitor.authShowing true while the app's lock or sign-in
 * screens are on top. onPreExecute sets the flag on the UI thread. doInBackground then polls every
 * 100 ms and clears the flag once the app is not in the foreground or its top task shows any other
 * activity. If no app context is set, the task ends at once and the flag stays true. The executor
 * is a single-thread pool, so tasks submitted to it run one at a time.
 */
package guard.monitor;

import app.callblock.ForegroundTracker;
import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.lockscreen.LockPhoneMonitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenActivity;
import com.pelsavio.tmmssuite.sso.AppAuthHandleActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.openid.appauth.AppAuthWebViewActivity;
import net.openid.appauth.AuthorizationManagementActivity;

public final class AppLockMonitor extends AsyncTask<Void, Void, Void> {

    private static final String TAG = "a";

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onPreExecute() {
        super.onPreExecute();

        LockPhoneMonitor.authShowing = true;
        TmmsLogger2.debugTagged(TAG, "hideUIForUnlockFlow");
    }


    @Override
    public final Void doInBackground(Void... voidArr) {
        Context context = AppGlobals.appContext;
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean show = true;

        while (show) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // When the app is not in the foreground, the activity check is skipped and the flag is
            // cleared straight away.
            if (ForegroundTracker.instance.isForeground) {
                // Keep waiting while only the lock or sign-in screens are on top
                boolean lockScreenOnTop = true;
                // getRunningTasks(1) returns at most the top task. If it returns no entries,
                // lockScreenOnTop stays true and polling continues.
                for (ActivityManager.RunningTaskInfo next : activityManager.getRunningTasks(1)) {
                    String className = next.topActivity.getClassName();
                    TmmsLogger2.debugTagged(TAG, "Checking call: " + className);
                    if (className.equals(AppLockScreenActivity.class.getName()) || className.equals(AppAuthHandleActivity.class.getName())
                            || className.equals(AuthorizationManagementActivity.class.getName()) || className.equals(AppAuthWebViewActivity.class.getName())) {
                        continue;
                    }
                    lockScreenOnTop = false;
                    break;
                }
                // continue skips the clearing below and goes back to the next 100 ms sleep.
                if (lockScreenOnTop) {
                    continue;
                }
            }
            LockPhoneMonitor.authShowing = false;
            show = false;
        }
        return null;
    }

}
