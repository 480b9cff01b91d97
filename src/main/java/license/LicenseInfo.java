package license;

import com.pelsavio.tmmssuite.service.NetworkJobManager;

/**
 * The license stored on this device, as LicenseUtils.getLicenseInfo gives it: data is the last
 * license information the server sent (null when none was stored yet).
 */
public final class LicenseInfo {
    public final NetworkJobManager.LicenseInformation data;

    public LicenseInfo(NetworkJobManager.LicenseInformation data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "LicenseInfo(" + data + ")";
    }
}
