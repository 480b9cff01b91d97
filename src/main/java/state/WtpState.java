package state;

import android.content.Context;
import android.text.TextUtils;

import androidx.biometric.WtpConfig;

/**
 * The process-wide state of web threat protection, set by ProtectionManagerImpl.init: the
 * application context, the protection configuration and the TMUF identifiers derived from the
 * device id that go out with every rating request (tmufSpnid "_TMUF_SPNID=<id>", tmufUdid
 * "udid:<id>", tmufCid ";cid:<id>" when known). Callers lock INSTANCE while they change them.
 */
public final class WtpState {
    public static final WtpState INSTANCE = new WtpState();

    public static Context appContext;
    public static WtpConfig config;
    public static String tmufSpnid = "";
    public static String tmufUdid = "";
    public static String tmufCid = "";

    private WtpState() {
    }

    /**
     * The X-TM-UF-INFO value of a rating request: the identifiers, then the app's name and
     * version ([appVersion]) and its key ([key]), separated by ';'. Empty parts are left out.
     */
    public static String buildTmufInfo(String appVersion, String key) {
        StringBuilder sb = new StringBuilder();
        synchronized (INSTANCE) {
            append(sb, tmufSpnid);
            append(sb, TextUtils.isEmpty(tmufCid) ? tmufUdid : tmufUdid + tmufCid);
        }
        append(sb, TextUtils.isEmpty(appVersion) ? null : "_TMUF_APP=" + appVersion);
        append(sb, TextUtils.isEmpty(key) ? null : "_TMUF_KEY=" + key);
        return sb.toString();
    }

    private static void append(StringBuilder sb, String part) {
        if (TextUtils.isEmpty(part)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(';');
        }
        sb.append(part);
    }
}
