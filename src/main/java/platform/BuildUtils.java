package platform;

import app.scan3.ScanSettings;

/**
 * What the scan of one target may do on this install.
 */
public final class BuildUtils {
    private BuildUtils() {
    }

    /**
     * Whether the privacy risk (MARS reputation) scan runs with the malware scan: the app privacy
     * scan setting is on.
     */
    public static boolean isRiskScanEnabled() {
        return ScanSettings.isAppPrivacyScan();
    }
}
