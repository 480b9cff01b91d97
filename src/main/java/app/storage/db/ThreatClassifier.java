package app.storage.db;

import android.text.TextUtils;

import java.util.Locale;

import app.file.ThreatInfo;
import threat.ThreatName;

/**
 * Sorts a detection by its virus name (as the scan engine gives it, e.g. "AndroidOS_Ransom.HRX |
 * Trojan"): ransomware, fake app, potentially unwanted app (PUA), or other malware. The statics
 * give the labels the result pages and the analytics use ("Fake", "PUA", "Threat").
 */
public final class ThreatClassifier {

    /** The virus name as given, or null. */
    public final String virusName;

    /** The detection's name without the engine's trailing " | ..." part. */
    public final String malwareName;

    /** The kind of threat: "Ransomware", "Fake", "PUA" or "Malware"; null without a virus name. */
    public final String classifiedName;

    private final ThreatName name;

    public ThreatClassifier(String virusName) {
        this.virusName = virusName;
        this.malwareName = TextUtils.isEmpty(virusName) ? virusName : virusName.split(" \\| ")[0].trim();
        this.name = new ThreatName(malwareName);
        if (TextUtils.isEmpty(virusName)) {
            this.classifiedName = null;
        } else if (name.isRansomware()) {
            this.classifiedName = "Ransomware";
        } else if (name.isFake()) {
            this.classifiedName = "Fake";
        } else if (name.isPua()) {
            this.classifiedName = "PUA";
        } else {
            this.classifiedName = "Malware";
        }
    }

    public boolean isRansomware() {
        return name.isRansomware();
    }

    public boolean isFakeApp() {
        return name.isFake();
    }

    public boolean isPua() {
        return name.isPua();
    }

    /** Malware proper: a named detection that is not a potentially unwanted app. */
    public boolean isHighRisk() {
        return classifiedName != null && !name.isPua();
    }

    // ---- statics over a virus name

    public static boolean hasVirusName(String virusName) {
        return !TextUtils.isEmpty(virusName);
    }

    public static boolean isPua(String virusName) {
        return hasVirusName(virusName) && new ThreatClassifier(virusName).isPua();
    }

    /** PUA results are advice (the user may keep the app), not a must-remove threat. */
    public static boolean isAdvice(String virusName) {
        return isPua(virusName);
    }

    /**
     * The threats the pay guard watches for: banking trojans, fake apps and ransomware, which
     * attack payments by overlays or lock the device.
     */
    public static boolean isFlagged(String virusName) {
        if (!hasVirusName(virusName)) {
            return false;
        }
        ThreatClassifier c = new ThreatClassifier(virusName);
        return c.isRansomware() || c.isFakeApp()
                || c.malwareName.toLowerCase(Locale.ROOT).contains("bank");
    }

    /** The label of a scanned app: "Fake", "PUA" or "Threat", or "Safe" when nothing was found. */
    public static String classify(ThreatInfo info) {
        if (info == null) {
            return "Safe";
        }
        if (info.fake) {
            return "Fake";
        }
        if (!hasVirusName(info.virusName)) {
            return info.virus ? "Threat" : "Safe";
        }
        ThreatClassifier c = new ThreatClassifier(info.virusName);
        if (c.isFakeApp()) {
            return "Fake";
        }
        if (c.isPua()) {
            return "PUA";
        }
        return "Threat";
    }

    /** What the scan made of the app, for analytics: its label, or "Privacy" for a privacy risk only. */
    public static String getHandlingResult(ThreatInfo info) {
        if (info != null && !hasVirusName(info.virusName) && !info.fake
                && info.marsResult != null && info.marsResult.privacyLevel > 0) {
            return "Privacy";
        }
        return classify(info);
    }
}
