/*
 * Immutable settings for one scan engine session. The constructor takes device, tenant, client
 * credentials, scan and report paths and a bundle id from the caller. It reads the pattern path
 * and pattern id from the shared MarsConfig.configMap at construction time. Every other field is
 * fixed: the proxy, telemetry and user principal fields are null, autoUpdate is true,
 * scanSystemApp is false, timeout is 30000 and retry is 2. equals and hashCode both cover all
 * nineteen fields, while toString prints only a few values and no credentials.
 */
package app.scan.config;

import hashing.HashUtils;

import java.util.HashMap;

import jalnobex.MarsConfig;

public final class ScanConfig {
    public final boolean autoUpdate;
    public final String bundleId;
    public final String clientId;
    public final String clientSecret;
    public final String deviceId;
    public final String patternId;
    public final String patternPath;
    public final String proxyHost;
    public final String proxyPort;
    public final String proxyUser;
    public final int retry;
    public final String reportPath;
    public final String scanPath;
    public final boolean scanSystemApp;
    public final int timeout;
    public final String telemetryDomain;
    public final String telemetryPath;
    public final String tenantId;
    public final String userPrincipalName;

    public ScanConfig(String deviceId, String tenantId, String clientId, String clientSecret, String scanPath, String reportPath, String bundleId) {
        // The map lookups happen once, here, so a later change to configMap does not alter an
        // existing config. A missing key leaves that field null.
        HashMap<String, String> hashMap = MarsConfig.configMap;
        String patternPath = hashMap.get("mars_sdk_pattern_path");
        String patternId = hashMap.get("mars_sdk_pattern_id");
        this.deviceId = deviceId;
        this.tenantId = tenantId;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.proxyHost = null;
        this.proxyPort = null;
        this.proxyUser = null;
        this.scanPath = scanPath;
        this.reportPath = reportPath;
        this.bundleId = bundleId;
        this.telemetryDomain = null;
        this.telemetryPath = null;
        this.userPrincipalName = null;
        this.autoUpdate = true;
        this.patternPath = patternPath;
        this.patternId = patternId;
        this.scanSystemApp = false;
        this.timeout = 30000;
        this.retry = 2;
    }

    /**
     * Identity is checked first. After that, object fields are compared with RuntimeHelpers.b and
     * booleans and ints with ==, and the && chain stops at the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof ScanConfig)) {
            return false;
        }
        ScanConfig scanConfig = (ScanConfig) obj;
        return com.google.gson.internal.bind.RuntimeHelpers.b(this.deviceId, scanConfig.deviceId) && com.google.gson.internal.bind.RuntimeHelpers.b(this.tenantId, scanConfig.tenantId) && com.google.gson.internal.bind.RuntimeHelpers.b(this.clientId, scanConfig.clientId) && com.google.gson.internal.bind.RuntimeHelpers.b(this.clientSecret, scanConfig.clientSecret) && com.google.gson.internal.bind.RuntimeHelpers.b(this.proxyHost, scanConfig.proxyHost) && com.google.gson.internal.bind.RuntimeHelpers.b(this.proxyPort, scanConfig.proxyPort) && com.google.gson.internal.bind.RuntimeHelpers.b(this.proxyUser, scanConfig.proxyUser) && com.google.gson.internal.bind.RuntimeHelpers.b(this.scanPath, scanConfig.scanPath) && com.google.gson.internal.bind.RuntimeHelpers.b(this.reportPath, scanConfig.reportPath) && com.google.gson.internal.bind.RuntimeHelpers.b(this.bundleId, scanConfig.bundleId) && com.google.gson.internal.bind.RuntimeHelpers.b(this.telemetryDomain, scanConfig.telemetryDomain) && com.google.gson.internal.bind.RuntimeHelpers.b(this.telemetryPath, scanConfig.telemetryPath) && com.google.gson.internal.bind.RuntimeHelpers.b(this.userPrincipalName, scanConfig.userPrincipalName) && this.autoUpdate == scanConfig.autoUpdate && com.google.gson.internal.bind.RuntimeHelpers.b(this.patternPath, scanConfig.patternPath) && com.google.gson.internal.bind.RuntimeHelpers.b(this.patternId, scanConfig.patternId) && this.scanSystemApp == scanConfig.scanSystemApp && this.timeout == scanConfig.timeout && this.retry == scanConfig.retry;
    }

    public final int hashCode() {
        // Each step adds one field's hash to the running result and multiplies by 31, starting
        // from deviceId. Null object fields add 0, and booleans add 1 or 0. Field order matters,
        // because swapping two steps changes the result, and int overflow simply wraps.
        int result = (this.deviceId == null ? 0 : this.deviceId.hashCode()) * 31;
        result = HashUtils.combine(this.tenantId, result, 31);
        result = HashUtils.combine(this.clientId, result, 31);
        result = HashUtils.combine(this.clientSecret, result, 31);
        result = (result + (this.proxyHost == null ? 0 : this.proxyHost.hashCode())) * 31;
        result = (result + (this.proxyPort == null ? 0 : this.proxyPort.hashCode())) * 31;
        result = (result + (this.proxyUser == null ? 0 : this.proxyUser.hashCode())) * 31;
        result = HashUtils.combine(this.scanPath, result, 31);
        result = HashUtils.combine(this.reportPath, result, 31);
        result = HashUtils.combine(this.bundleId, result, 31);
        result = (result + (this.telemetryDomain == null ? 0 : this.telemetryDomain.hashCode())) * 31;
        result = (result + (this.telemetryPath == null ? 0 : this.telemetryPath.hashCode())) * 31;
        result = (result + (this.userPrincipalName == null ? 0 : this.userPrincipalName.hashCode())) * 31;
        result = (result + (this.autoUpdate ? 1 : 0)) * 31;
        result = (result + (this.patternPath == null ? 0 : this.patternPath.hashCode())) * 31;
        result = (result + (this.patternId == null ? 0 : this.patternId.hashCode())) * 31;
        result = (result + (this.scanSystemApp ? 1 : 0)) * 31;
        result = (result + this.timeout) * 31;
        // The last field is added without a final multiply. With the fixed timeout and retry, if
        // the running value before timeout is r, the tail is (r + 30000) * 31 + 2.
        return result + this.retry;
    }

    public final String toString() {
        // Credentials and paths are left out. The last three labels are followed by a literal null
        // object, so they print the word null rather than the field values.
        return "deviceId: " + this.deviceId + ", scanSystemApp: " + this.scanSystemApp + ", timeout: " + this.timeout + ", retry: " + this.retry + ", userPrincipalName:" + ((Object) null) + ", telemetryDomain: " + ((Object) null) + ", telemetryPath: " + ((Object) null);
    }
}
