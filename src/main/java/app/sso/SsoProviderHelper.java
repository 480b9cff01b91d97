/*
 * Pulls SSO-related data out of other apps' content providers and hands it to this app's own
 * stores. The URI constants come in two families, one under an "isp.full" authority and one under
 * a "jp" authority; callers choose the family either by the token method they call or by the URI
 * they pass in. Tokens are read from the first row and decrypted, whitelist rows go into
 * WhitelistStore, and leaked-app rows are replayed into ScanEventHandler. Each cursor is closed
 * after use, and a null cursor gives an empty token or no work. It also posts the migration notice
 * and forwards its own token calls to ConfigValueProvider.
 */
package app.sso;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationBuilder;

import notification.model.CardType;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.icon.AppUtils;
import locator.ServiceLocator;
import app.notification.NotificationManagerHub;
import wtp.ProtectionManagerImpl;
import wtp.WhitelistStore;
import app.scan.task.ScanEventHandler;
import com.pelsavio.tmmssuite.encrypt.TmEncrypt;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;
import notification.NotificationHelper;

public abstract class SsoProviderHelper {
    public static final Uri ispWhitelistUri = Uri.parse("content://com.pelsavio.tmmspersonal.isp.full.provider.migration/viruswhitelist");
    public static final Uri ispWrsBlackListUri = Uri.parse("content://com.pelsavio.tmmspersonal.isp.full.provider.wtp/wrsBlackList");
    public static final Uri jpPcBlackListUri = Uri.parse("content://com.pelsavio.tmmspersonal.jp.provider.wtp/pcBlackList");
    public static final Uri jpSsoTokenUri = Uri.parse("content://com.pelsavio.tmmspersonal.jp.provider.sso/token");
    public static final Uri jpWhitelistUri = Uri.parse("content://com.pelsavio.tmmspersonal.jp.provider.migration/viruswhitelist");
    public static final Uri jpWrsBlackListUri = Uri.parse("content://com.pelsavio.tmmspersonal.jp.provider.wtp/wrsBlackList");
    public static final Uri ispPcBlackListUri = Uri.parse("content://com.pelsavio.tmmspersonal.isp.full.provider.wtp/pcBlackList");
    public static final Uri ssoTokenUri = Uri.parse("content://com.pelsavio.tmmspersonal.isp.full.provider.sso/token");
    public static final String logTag = AppScope.tagOf(SsoProviderHelper.class);

    /**
     * Returns the decrypted token from the first row of the "isp.full" token provider, or "" when
     * the provider gives no cursor, no rows, or a null or empty token; rows after the first are
     * ignored.
     */
    public static String getCessToken(Context context) {
        Cursor cursor = context.getContentResolver().query(ssoTokenUri, new String[]{"token"}, null, null, null);
        String string;
        // The short-circuit order matters: moveToNext runs before getString, so a cursor with no
        // rows never reads a column, and string is assigned only once a row exists.
        if (!(cursor == null || !cursor.moveToNext() || (string = cursor.getString(cursor.getColumnIndex("token"))) == null || string.equals(""))) {
            // The cursor is released before decrypting; the fall-through path below closes it as
            // well, so neither exit leaves it open.
            cursor.close();
            String decryptStr = TmEncrypt.decryptStr(string);
            TmmsLogger2.debugTagged(logTag, "get CESSP token return");
            return decryptStr;
        }
        if (cursor != null) {
            cursor.close();
        }
        String decryptStr2 = "";
        return decryptStr2;
    }

    /**
     * Same steps as getCessToken, against the "jp" token provider.
     */
    public static String getJpToken(Context context) {
        Cursor cursor = context.getContentResolver().query(jpSsoTokenUri, new String[]{"token"}, null, null, null);
        String string;
        if (!(cursor == null || !cursor.moveToNext() || (string = cursor.getString(cursor.getColumnIndex("token"))) == null || string.equals(""))) {
            cursor.close();
            String decryptStr = TmEncrypt.decryptStr(string);
            TmmsLogger2.debugTagged(logTag, "get JP token return");
            return decryptStr;
        }
        if (cursor != null) {
            cursor.close();
        }
        String decryptStr2 = "";
        return decryptStr2;
    }

    /**
     * Copies every row's "url" and "name" columns from the given provider into WhitelistStore
     * under list kind i, which is passed through unchanged; a null cursor adds nothing.
     */
    public static void importWhitelist(Context context, Uri uri, int i) {
        Cursor query = context.getContentResolver().query(uri, null, null, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("url"));
                String string2 = query.getString(query.getColumnIndex("name"));
                ((ProtectionManagerImpl) ServiceLocator.get()).getClass();
                WhitelistStore.store.addBwItem(i, string, string2);
            }
            query.close();
        }
    }

    /**
     * Replays every row of the given provider as a scan result. A row with Type 1 is recorded as
     * an app result with its VersionCode and VersionName; any other Type, such as 0 or 2, is
     * recorded as a file result, which takes no version fields.
     */
    public static void reportLeakedApps(Context context, Uri uri) {
        Cursor query = context.getContentResolver().query(uri, new String[0], null, null, null);
        if (query != null) {
            while (query.moveToNext()) {
                String string = query.getString(query.getColumnIndex("PackageName"));
                String string2 = query.getString(query.getColumnIndex("AppName"));
                String string3 = query.getString(query.getColumnIndex("FileLocate"));
                String string4 = query.getString(query.getColumnIndex("MarsLeak"));
                int i = query.getInt(query.getColumnIndex("MarsPrivacyRiskLevel"));
                int i2 = query.getInt(query.getColumnIndex("Type"));

                ScanEventHandler handler = ScanEventHandler.getInstance();
                if (i2 == 1) {
                    handler.recordScanResult(false, string, string2,
                            query.getInt(query.getColumnIndex("VersionCode")),
                            query.getString(query.getColumnIndex("VersionName")), string3, string4, i, null, null);
                } else {
                    handler.recordFileScanResult(string, string2, i, string3, string4, null, null, false);
                }
            }

            query.close();
        }
    }

    /**
     * Posts the notice whose text is the migration_uninstall_old string; tapping it opens
     * TrackedLauncher with the extra Trigger set to 28.
     */
    public static void showMigrationNotice(Context context) {
        NotificationManager notificationManager;
        int i;
        PendingIntent activity;
        Intent intent = new Intent(context, TrackedLauncher.class);
        intent.putExtra("Trigger", 28);
        intent.setFlags(335544320);
        String str = context.getString(R.string.migration_uninstall_old);
        String resourceEntryName = context.getResources().getResourceEntryName(R.string.migration_uninstall_old);
        // The id 32224 is shared by tracking, the PendingIntent request code, notify and the hub
        // post, so all of them refer to the same notification; changing one alone would split them
        // apart.
        NotificationHelper.trackNotification(32224, "", resourceEntryName, intent);
        // The PendingIntent flags depend on whether the device runs API 23 or later.
        if (Build.VERSION.SDK_INT >= 23) {
            i = 201326592;
        } else {
            i = 134217728;
        }
        activity = PendingIntent.getActivity(context, 32224, intent, i);
        notificationManager = (NotificationManager) context.getSystemService("notification");
        NotificationBuilder builder = new NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
        builder.ticker(str);
        AppUtils.applyIcon(1, builder, context);
        AppUtils.applyContent(builder, null, str, activity);
        NotificationHelper.trackBuilder(32224, "", resourceEntryName, builder);
        Notification build = builder.applyAndBuild();
        build.flags = 16;
        // The notice is posted straight to NotificationManager and then also handed to
        // NotificationManagerHub as a RECOMMEND card with the same id and intent.
        notificationManager.notify(32224, build);
        NotificationManagerHub.INSTANCE.postNotificationChecked(32224, -1, "", context.getResources().getResourceEntryName(R.string.migration_uninstall_old), intent, 1, false, CardType.RECOMMEND);
    }

    /** This app's SSO client token, "" when none is stored. */
    public static String getToken(Context context) {
        return ConfigValueProvider.getClientToken(context);
    }

    /** Asks for a fresh access token of the signed-in account; it is published once it arrives. */
    public static void requestToken(Context context) {
        ConfigValueProvider.requestRefresh(context, AppAuth.INSTANCE.loadAuthState());
    }
}
