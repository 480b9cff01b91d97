/*
 * Gathers three separate helpers: detecting whether a media store entry is a fresh screenshot,
 * deciding whether the AI chatbot entry should be shown, and opening feature or demo screens.
 * getScreenshotPath reads the path, time added and, from API 29, the pending flag for a media URI,
 * then hands them to isRecentScreenshot, which checks age, existence and path keywords. An
 * instance holds only a type code, normalized by the two-argument constructor, which decides the
 * screen launchFeatureActivity opens. As a ReceiverPolicy it allows no activity and blocks every
 * package.
 */
package app.callblock2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.lifecycle.ReceiverPolicy;
import app.setup.SssStatus;
import landedor.ScreenshotDetectionState;
import nss.NssStatus;
import text.StringUtils2;
import lazy.LazyValue;

import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication;
import com.pelsavio.tmmssuite.consumer.main.ui.AllFeaturesListActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.SymeNixDemoActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.guide.PreInstallDemoActivity;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.ABTest;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import java.io.File;
import java.util.Locale;

public final class ScreenshotFeature implements ReceiverPolicy {

    /**
     * The code 24 opens the full feature list; any other value opens the pre-install demo.
     */
    public int type;

    public ScreenshotFeature(int type) {
        this.type = type;
    }

    /**
     * True only for a non-empty path that exists on disk and contains one of the screenshot
     * keywords; when timely is set, the entry must also be recent.
     */
    public static boolean isRecentScreenshot(long dateAdded, String path, boolean timely) {
        Log.d("ScreenshotDetection",
                "screenshot file:" + path + ", dateAdded:" + dateAdded + ", time:" + System.currentTimeMillis() + ", timely:" + timely);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // dateAdded is in seconds; a timely screenshot may be at most 3 seconds old
        if (timely && System.currentTimeMillis() - dateAdded * 1000 > 3000L) {
            // dateAdded 1000 seconds is 1,000,000 ms, so the check fails once the clock passes
            // 1,003,000 ms; a dateAdded in the future gives a negative difference and passes.
            return false;
        }
        if (!new File(path).exists()) {
            return false;
        }
        // The path is upper-cased with the default locale before the keyword test; the first
        // keyword found returns true, and an empty keyword array returns false.
        Locale locale = Locale.getDefault();
        String upperCasePath = path.toUpperCase(locale);
        String[] keywords = (String[]) ScreenshotDetectionState.defaultState.getValue();
        for (String keyword : keywords) {
            if (StringUtils2.contains(upperCasePath, keyword, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the path for a recent screenshot, an empty string when the entry is rejected or
     * cannot be queried, and null when an exception occurs, so callers can tell a failure from a
     * rejection.
     */
    public static String getScreenshotPath(Uri uri, boolean timely) {
        try {
            // From API 29 the is_pending column is read too, so that files still being written can
            // be skipped.
            if (Build.VERSION.SDK_INT >= 29) {
                Context context = AppGlobals.appContext;
                if (context != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver != null) {
                        Cursor cursor = contentResolver.query(uri, new String[]{"_data", "date_added", "is_pending"},
                                null, null, null);
                        if (cursor != null) {
                            // Only the first row is read; an empty cursor or a missing column
                            // makes the reads throw, which ends in the catch and a null result.
                            cursor.moveToFirst();
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                            int pending = cursor.getInt(cursor.getColumnIndex("is_pending"));
                            cursor.close();
                            // files that are still being written are skipped
                            if (pending == 0) {
                                if (isRecentScreenshot(dateAdded, path, timely)) {
                                    return path;
                                }
                            }
                        }
                    }
                }
            } else {
                Context context = AppGlobals.appContext;
                if (context != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    if (contentResolver != null) {
                        Cursor cursor = contentResolver.query(uri, new String[]{"_data", "date_added"}, null, null,
                                null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            String path = cursor.getString(cursor.getColumnIndex("_data"));
                            long dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
                            cursor.close();
                            if (isRecentScreenshot(dateAdded, path, timely)) {
                                return path;
                            }
                        }
                    }
                }
            }
            return "";
        } catch (Exception e) {
            String message = e.getMessage();
            Log.w("ScreenshotDetection", message != null ? message : "");
            return null;
        }
    }

    /**
     * True only when the chatbot A/B flag is on, the licence check passes, none of isNss, isSss
     * and isCESSP holds, and the language fits; each outcome is logged.
     */
    public static boolean shouldShowAiChatbot() {
        boolean show = false;
        if (ABTest.getAiChatBotEnable()) {
            // Eligible: a licence in force (trial, paid or free) is stored.
            if (billing.LicenseUtils.hasLicense(TmmsBaseApplication.instance) && !NssStatus.isNss() && !SssStatus.isSss()
                    && !NetworkJobManager.getInstance(TmmsBaseApplication.instance).isCESSP()) {
                // Only the language code is compared, so en_GB and ja_JP pass while de_DE does
                // not.
                if (StringUtils2.startsWith(Locale.getDefault().getLanguage(), "ja", false)
                        || StringUtils2.startsWith(Locale.getDefault().getLanguage(), "en", false)) {
                    show = true;
                }
            }
        } else {
            TmmsLogger2.debugMessage("getAiChatBotEnable= false");
        }
        TmmsLogger2.debugMessage("[AiChatbot]shouldShowAiChatbot result= " + show);
        return show;
    }

    /**
     * As a ReceiverPolicy this allows no activity, whatever the ActivityInfo holds.
     */
    @Override
    public final boolean isAllowed(ActivityInfo activityInfo) {
        return false;
    }

    /**
     * Every package is reported as blocked.
     */
    @Override
    public final boolean isBlocked(String packageName) {
        return true;
    }

    public final void launchFeatureActivity(Context context) {
        // Only 24 has its own screen; every other type, including the 0 the two-argument
        // constructor falls back to, opens the pre-install demo.
        switch (type) {
            case 24:
                context.startActivity(new Intent(context, AllFeaturesListActivity.class));
                return;
            default:
                context.startActivity(new Intent(context, PreInstallDemoActivity.class));
                return;
        }
    }

    /**
     * The second argument is ignored; the type passes through supportedType, so 24 stays 24 while
     * 4 or 30 become 0.
     */
    public ScreenshotFeature(int type, int unused) {
        this(supportedType(type));
    }

    // Types without a variant of their own fall back to 0.
    private static int supportedType(int type) {
        // The kept types are 1 to 29 except 4, 7, 11, 12, 17 and 22; zero, negatives and values
        // above 29 also map to 0.
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                return type;
            default:
                return 0;
        }
    }

    /**
     * Opens the demo screen at the page given as the page_index extra; the index is not
     * range-checked here.
     */
    public static void openSymeNixDemo(int index, Context context) {
        Intent intent = new Intent(context, SymeNixDemoActivity.class);
        intent.putExtra("page_index", index);
        context.startActivity(intent);
    }
}
