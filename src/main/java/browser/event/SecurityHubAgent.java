/*
 * Static helpers around the scam pattern data and the hub features: building the pattern folder
 * path under filesDir, unpacking bundled pattern assets into it and reading its version file.
 * Other members map raw codes to a ThreatLevel, combine license and seat checks from PelriMex and
 * NetworkJobManager, and test whether companion packages are installed. They also post the
 * personal-information leak notification. Most helpers read AppGlobals.appContext rather than the
 * appContext field, and canPerform is the only instance method.
 */
package browser.event;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat.BigTextStyle;
import androidx.core.app.NotificationBuilder;

import app.notification.NotificationManagerHub;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.consumer.hub.ui.HubMainEntry;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.service.tc.TelemetryCollectionManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.tracker.ViewFinder;
import com.google.gson.internal.bind.RuntimeHelpers;

import java.io.File;

import app.icon.AppUtils;

import app.notify.NotifyHelpers;

import notification.NotificationHelper;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import app.shield.NetworkUtils;
import billing.LicenseUtils;
import pelrimex.PelriMex;
import app.flags.ScanFlags;
import app.device.action.EmptyAction;
import notification.model.CardType;
import event.bridge.PatternUpdateClient;
import threat.ThreatLevel;

public abstract class SecurityHubAgent {

    public static String patternFolder;
    public static String filesDir;
    public static Context appContext;

    public static PatternUpdateClient reporter = null;

    /**
     * filesDir must be set before this is called. The path is filesDir, Library and scam_pattern
     * as joined by ViewFinder.joinPath, and ScamPatternLoader reads its file from here.
     */
    public static String getPatternFolder() {
        return ViewFinder.joinPath(filesDir, "Library", "scam_pattern");
    }

    public static void deployPattern() {
        TmmsLogger2.infoTagged("UpdateScamPatternAgent", "Deploy pattern ...");
        patternFolder = getPatternFolder();
        File dir_pattern_folder = new File(patternFolder);
        TmmsLogger2.infoTagged("UpdateScamPatternAgent", "PatternFolder: " + patternFolder);
        // mkdirs also creates missing parent folders such as Library.
        if (!dir_pattern_folder.exists()) {
            dir_pattern_folder.mkdirs();
        }
        Context context = AppGlobals.appContext;
        // sourceDir is the installed APK path, so the files bundled under
        // assets/Library/scam_pattern/ are the source handed to unzip.
        NotifyHelpers.unzip(context.getApplicationInfo().sourceDir, "assets/Library/scam_pattern/", patternFolder);
    }

    public static String readVersion() {
        // Reads version.txt from the same folder that getPatternFolder names.
        String dataFolder = ViewFinder.joinPath(filesDir, "Library", "scam_pattern", "version.txt");
        String version = AppUtils.readFile(dataFolder, false);
        version = normalizeVersion(version);
        return version;
    }

    /**
     * Turns each CR, LF and tab into a space and trims the ends, so 1.2.3 followed by CR and LF
     * becomes 1.2.3, while inner whitespace stays as spaces. A null or empty input yields the
     * default 1.0.1000.
     */
    public static String normalizeVersion(String string) {
        if (!TextUtils.isEmpty(string)) {
            string = string.replace('\r', ' ');
            string = string.replace('\n', ' ');
            string = string.replace('\t', ' ');
            return string.trim();
        }
        return "1.0.1000";
    }

    public static final boolean isModifyingMethod(String method) {
        return (!RuntimeHelpers.b(method, "GET") && !RuntimeHelpers.b(method, "HEAD"));
    }

    /**
     * Ransomware takes precedence over j; otherwise j of 1 gives DANGEROUS and any other value
     * gives SUSPICIOUS. Each pass shifts byte tmp to the top and back down. For example, i =
     * 0x00005F00 matches at tmp 2, where i << 16 is 0x5F000000 and >>> 24 leaves 0x5F.
     */
    public static final ThreatLevel toThreatLevel(int i, int j) {
        boolean ransomware = false;
        // ransomware when any byte of i is 0x5F
        for (int tmp = 0; tmp < 4; ++tmp ) {
            if (0x5F == (i << tmp*8) >>> 0x18) {
                ransomware = true;
                break;
            }
        }
        if (ransomware)
            return ThreatLevel.RANSOMWARE;
        switch (j) {
            case 1:
                return ThreatLevel.DANGEROUS;
            default:
                return ThreatLevel.SUSPICIOUS;
        }
    }

    /**
     * Needs an unexpired license plus any one of: free seats, Pwp, Pwm, or the stored
     * is_including_premium_service flag, which defaults to false.
     */
    public static final boolean isPremiumEligible() {
        Context t = AppGlobals.appContext;

        boolean premium = !LicenseUtils.isLicenseExpired(t) && (PelriMex.hasAvailableSeatsForPad()
                || PelriMex.isIncludingPwp()
                || PelriMex.isIncludingPwm()
                || PelriMex.store.getBoolean("is_including_premium_service", false));

        return premium;

    }

    /**
     * Free seats alone make the user eligible. Otherwise the user must be logged in and a GK user,
     * have a pid matching MS20, MS21 or MS27 by the b check, be transferable and hold at least one
     * non-empty license string.
     */
    public static final boolean isNetworkUserEligible(Context context) {
        boolean producer = PelriMex.hasAvailableSeatsForPad();
        if (producer) {
            return true;
        }
        NetworkJobManager networkJobManager = NetworkJobManager.getInstance(context);
        String pid = networkJobManager.pid();
        if (networkJobManager.isLogin() && networkJobManager.isGKUser()
                && (RuntimeHelpers.b("MS20", pid) || RuntimeHelpers.b("MS21", pid) || RuntimeHelpers.b("MS27", pid))) {
            NetworkJobManager jobManager = NetworkJobManager.getInstance(context);
            boolean transferable = jobManager.isTranserable();
            String tmmsLicense = jobManager.availableTMMSLicense();
            String tiLicense = jobManager.aviableTiLicense();
            if (transferable && (!TextUtils.isEmpty(tmmsLicense) || !TextUtils.isEmpty(tiLicense))) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isWifiProtectionInstalled() {
        Context context = AppGlobals.appContext;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false; other exceptions propagate.
            return context.getPackageManager().getPackageInfo("com.pelsavio.wifiprotection", 0) != null;
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static final boolean isDirectPassInstalled() {
        Context context = AppGlobals.appContext;

        try {
            return context.getPackageManager().getPackageInfo("com.pelsavio.directpass.phone.jp", 0) != null;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static final void showLeakNotification() {
        // The last clause reduces to this: either Pwp is not included, or the package checked by
        // isWifiProtectionInstalled is present. All four conditions must hold, or nothing is
        // posted or tracked.
        if (!(isPremiumEligible() &&
                PelriMex.isIncludingPwm() &&
                !isDirectPassInstalled() &&
                (!PelriMex.isIncludingPwp() || (PelriMex.isIncludingPwp() && isWifiProtectionInstalled())))) {
            return;
        }

        Context context = AppGlobals.appContext;
        if (context == null) {
            return;
        }
        // The same id serves as notification id, PendingIntent request code and tag. A repeat call
        // therefore replaces the earlier notification and, through FLAG_UPDATE_CURRENT, refreshes
        // the intent's extras.
        int id = 30586;


        NotificationBuilder i0_2Builder = new NotificationBuilder(context, "TMMS_NOTIFICATION_CHANNEL_SHOW_BADGE");
        String description = context.getString(R.string.hub_personal_information_leak_noti_desc);
        String title = context.getString(R.string.hub_personal_information_leak_noti_title);
        i0_2Builder.text(description);

        BigTextStyle bigTextStyle = new BigTextStyle();
        bigTextStyle.bigText(description);
        i0_2Builder.style(bigTextStyle);
        i0_2Builder.ticker(description);
        AppUtils.configureNotification(1, i0_2Builder, context);
        i0_2Builder.title(title);

        Intent navIntent = HubMainEntry.version.hubNotificationIntent(3);
        String titleIdentifier = context.getResources().getResourceEntryName(
                R.string.hub_personal_information_leak_noti_title);
        String contentIdentifier = context.getResources().getResourceEntryName(
                R.string.hub_personal_information_leak_noti_desc);
        NotificationHelper.tagIntent(id, titleIdentifier, contentIdentifier, navIntent);

        NotificationHelper.tagBuilder(id, titleIdentifier, contentIdentifier,  i0_2Builder);
        i0_2Builder.contentIntent = PendingIntent.getActivity(context, id, navIntent,
                Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

        Notification androidNotification = i0_2Builder.applyAndBuild();
        androidNotification.flags |= 16;
        Object service = context.getSystemService("notification");
        NotificationManager notificationManager = (NotificationManager) (service instanceof NotificationManager ? service : null);

        // If no NotificationManager is available, the tracking and the hub post below still run.
        if (notificationManager != null) {
            notificationManager.notify(id, androidNotification);
        }

        FireBaseTracker.getInstance(context).trackFeatureNotiReceive("HubLeak");
        TelemetryCollectionManager.hubNotificationLeakShow();

        NotificationManagerHub hub = NotificationManagerHub.INSTANCE;
        hub.postNotificationChecked(id, -1, titleIdentifier, contentIdentifier, navIntent, 1, true, CardType.RECOMMEND);
    }

    /**
     * Stores done in ScanFlags.doneFlag before any check, so it is updated even when this returns
     * false. If initialFlag is false the result is false. If the MMKV store exists and its d
     * lookup of is_mdm_calling is true, the result is true. Otherwise the result is enabled ||
     * force || not an EmptyAction, so any other action type passes.
     */
    public boolean canPerform(boolean force, boolean done) {

        ScanFlags.doneFlag = done;
        if (!ScanFlags.initialFlag) {
            TmmsLogger2.debugTagged("TMMSLDP", "LdpAction do nothing because the user go background!");
            return false;
        }

        MMKV tmp;
        boolean calling = false;
        tmp = NetworkUtils.mmkv;
        if (tmp != null && tmp.d("is_mdm_calling", false)){
            calling = true;
        }

        if(calling) {
            return true;
        }

        Context tmpC = AppGlobals.appContext;

        boolean enabled = RuntimeHelpers.B(tmpC, 3);

        if(!enabled) {
            TmmsLogger2.debugTagged("TMMSLDP", "LdpAction ldp feature is disabled!");
        }
        TmmsLogger2.debugTagged("TMMSLDP", "LdpAction canPerform = " + (enabled || force || !(this instanceof EmptyAction)));

        return (enabled || force || !(this instanceof  EmptyAction));
    }

}
