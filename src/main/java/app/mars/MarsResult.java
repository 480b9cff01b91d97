package app.mars;

/**
 * What the MARS cloud rating service said about one scanned app or file (ThreatInfo.marsResult):
 * its risk and privacy levels, the behaviours and privacy leaks found (hex bitmaps), the result
 * code of the lookup, and for repackaged or billing apps the original app's label and store links.
 * Filled by the scan (PostScanTask from the engine's AppScanInfo, PreinstallScanCoroutine from the
 * pre-install lookup), read by the result writers, the privacy list and the alert screens.
 */
public class MarsResult {

    /** Malware risk level of the app (0 = none). */
    public int riskLevel;

    /** Risk level shown by the pre-install popup (1..3 for risk codes 200/250/300, else 0). */
    public int level;

    /** HTTP-like result code of the pre-install lookup (404 = app unknown to the service). */
    public int code;

    /** Version code of the scanned package. */
    public int versionCode;

    /** Result code of the MARS lookup (-1 = lookup failed, 0 = nothing found). */
    public int marsResultCode;

    /** Same as {@link #marsResultCode} under the name the privacy list reads. */
    public int resultCode;

    /** App category reported by the service. */
    public int category;

    /** Privacy risk level (0 = none, 3 = high). */
    public int privacyLevel;

    /** Privacy score of the app. */
    public int privacy_score;

    /** Score of the app given by the pre-install lookup. */
    public int score;

    /** Privacy risk level stored with the scan result. */
    public int marsPrivacyRiskLevel;

    /** Privacy risk level as the privacy list reads it. */
    public int privacyRiskLevel;

    /** Privacy level of the leaks newly found since the last scan. */
    public int newAddPrivacyLevel;

    /** Status of the billing-app lookup (200 = known, 404 = unknown). */
    public int statusCode;

    /** 1 when the app is the original (not a repack) of a billing app. */
    public int isOri;

    /** When the result was obtained (ms since the epoch). */
    public long timestamp;

    public String developer;
    public String signature;
    public String sha256;
    public String md5;

    /** Detail text of the finding. */
    public String detail;

    /** Description text of the finding (pre-install lookup). */
    public String description;

    /** Where the file was downloaded from, and which installer put it on the device. */
    public String sourceUrl;
    public String installer;

    /** Hex bitmap of the risky behaviours hit. */
    public String marsBehaviorBitmap;

    /** Hex bitmap of the privacy leaks found. */
    public String marsLeakBitmap;

    /** Same leak bitmap under the name the privacy list reads. */
    public String marsLeak;

    /** Leak bitmap of the leaks newly found since the last scan. */
    public String newAddLeak;

    /** "1" when the app is a billing app. */
    public String resultFlag;

    /** Label and store links of the original app of a repack or billing app. */
    public String oriLabel;
    public String oriUrl;
    public String oriUrlWeb;

    /** Download links of the real app when this one is a fake (store page, and web page). */
    public String realAppUrl;
    public String realAppUrlWeb;

    public MarsResult() {
    }

    @Override
    public String toString() {
        return "MarsResult{riskLevel=" + riskLevel + ", level=" + level + ", code=" + code
                + ", marsResultCode=" + marsResultCode + ", category=" + category
                + ", privacyLevel=" + privacyLevel + ", statusCode=" + statusCode
                + ", behavior=" + marsBehaviorBitmap + ", leak=" + marsLeakBitmap
                + ", detail=" + detail + "}";
    }
}
