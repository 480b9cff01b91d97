/*
 * Holds a singleton ContentObserver and helpers that pass message data on to the JobQueue.
 * onChange runs only when a network is available and the preference is enabled. It then clears any
 * pending work on HANDLER, posts an UpdateTask on the IO event bus and schedules a ScanTask one
 * second later, so a burst of changes leads to one scan. queryMmsAddress reads the address rows of
 * one MMS. submitMessage filters by A/B level and NumberFilter before handing its two strings to a
 * mode-0 SmsHandlingRunnable on the shared executor.
 */
package sms.fraud;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.core.CoroutineJobs;
import app.core2.AppGlobals;
import filter.NumberFilter;
import app.util.LogHelper;
import prefs.PreferenceStore;
import app.scanner.ScanTask;
import app.shield.NetworkUtils;
import text.StringFormatter;
import events.UpdateTask;
import jalnobex.ExecutorHolder;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.wtp.symenix.SmsPkgNames;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SmsContentObserver extends ContentObserver {

    /**
     * Package names of six messaging apps, read from SmsPkgNames once when the class loads.
     */
    public static final String[] SMS_PACKAGES;

    public static final SmsContentObserver INSTANCE;

    public static final Handler HANDLER;

    public static final AtomicBoolean FLAG;

    static {
        SmsPkgNames smsPkgNames = SmsPkgNames.INSTANCE;
        SMS_PACKAGES = new String[]{smsPkgNames.getTEXRA_SMS(), smsPkgNames.getSAMSUNG_SMS(), smsPkgNames.getDOCOMO_SMS(), smsPkgNames.getKDDI_SMS(), smsPkgNames.getSOFTBANK_SMS(), smsPkgNames.getSONY_SMS()};
        INSTANCE = new SmsContentObserver();
        HANDLER = new Handler(Looper.getMainLooper());
        FLAG = new AtomicBoolean(false);
    }

    public SmsContentObserver() {
        // A null Handler means onChange runs on a binder thread rather than being posted to a
        // looper.
        super(null);
    }

    // Returns the address of the row with type 137, or else the last address read
    public static String queryMmsAddress(Context context, String str) {
        String selection = StringFormatter.concat("msg_id=", str);
        Uri uri = Uri.parse("content://mms/" + str + "/addr");
        Cursor cursorQuery = context.getContentResolver().query(uri, null, selection, null, null);
        String address = null;
        if (cursorQuery != null) {
            // Null is returned when the query yields no cursor or no rows.
            if (cursorQuery.moveToFirst()) {
                do {
                    address = cursorQuery.getString(cursorQuery.getColumnIndex("address"));
                    if (com.google.gson.internal.bind.RuntimeHelpers.b(cursorQuery.getString(cursorQuery.getColumnIndex("type")), "137")) {
                        LogHelper.logDebug("address = ", address, "_SymeNix");
                        break;
                    }
                } while (cursorQuery.moveToNext());
            }
            cursorQuery.close();
        }
        return address;
    }

    public static void submitMessage(String str, String str2) {
        // A null or empty first argument ends the call, and so does a second argument equal to the
        // literal "insert-address-token".
        if (str == null || str.length() == 0) {
            return;
        }
        if (com.google.gson.internal.bind.RuntimeHelpers.b(str2, "insert-address-token")) {
            return;
        }
        // Level 0 submits every message. Levels 1 and 2 submit only when NumberFilter matches the
        // first argument. Any other level submits nothing.
        if (ABTest.getSymeNixLevel() == 0
                || (ABTest.getSymeNixLevel() == 1 || ABTest.getSymeNixLevel() == 2) && NumberFilter.matches(str)) {
            // The arguments go in swapped order, so the runnable's first field receives str2 and
            // its second receives str.
            ExecutorHolder.getInstance().executor.execute(new SmsHandlingRunnable(str2, str, 0));
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean z10, Uri uri) {
        super.onChange(z10);
        Context contextAppContext = AppGlobals.appContext;
        // Without an application context, neither the network check nor the scan can run, so the
        // change is dropped.
        if (contextAppContext == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(contextAppContext) && PreferenceStore.isEnabled()) {
            Handler handler = HANDLER;
            // Clearing HANDLER cancels a ScanTask still waiting from an earlier change. For
            // example, changes at 0 ms and 400 ms give a single scan at 1400 ms, although each
            // change still posts its own UpdateTask.
            handler.removeCallbacksAndMessages(null);
            app.core.EventBus.postOnIo(CoroutineJobs.getEventBus(), new UpdateTask());
            handler.postDelayed(new ScanTask(contextAppContext, 4), 1000L);
        }
    }
}
