/*
 * Holds the settings a scan engine is started with: account credentials, update and query server
 * locations, proxy details, folders, thread counts, unzip depth, timeout, retry count, script name
 * and feature bits. It is a plain mutable holder. Fields start unset, except the numeric defaults
 * and the script name. The path setter is the only setter that changes its input, and the two
 * extra-log getters are the only getters that turn an unset value into something else.
 * ScanEngine.start passes an instance of it to the native start routine.
 */
package com.pelsavio.mars.marssdk.scan;

public class ScanCtx {
    private static final String ANDROID_SCAN_SCRIPT = "apkscan.ams";

    private String id;
    private String pwd;

    private String user;
    private String domain; // AU的域名
    private String path; // 更新的path
    private String patternFolder;
    private String tempFolder;

    private String deviceID;

    /**
     * The proxy address and its credentials change independently: setProxy leaves the user and
     * password alone, and only setProxyAuth writes those two.
     */
    private String proxy;
    private String proxyUser; // http代理的验证（没有为NULL）
    private String proxyPwd; // http代理的验证（没有为NULL）

    /**
     * The thread counts, unzip depth, timeout and retry count start at the values shown. Their
     * setters store any int without checks, including zero or negative numbers.
     */
    private int localThreadNum = 1; // 本地的扫描线程
    private int cloudThreadNum = 1; // 云上的扫描线程
    private int unzipLevel = 3; // 解压层数
    private int timeout = 3000; // 扫描超时
    private int retry = 3; // 扫描不成功重试
    /**
     * Starts as the same text held in ANDROID_SCAN_SCRIPT. setScript replaces it without checks,
     * so null or an empty name can be stored.
     */
    private String script = "apkscan.ams"; // 扫描的脚本

    private String extraLogFile;    // 其他相关log文件
    private String extraLogId;

    private String auDomain;
    private String auPath;
    private String auPatternId;
    private String queryDomain;
    private String queryPath;
    private String queryUser;
    private String queryPwd;

    /**
     * Combine the PATRONUS_* bit values from ScanEngine to fill it. For example, PATRONUS_LOG |
     * PATRONUS_CACHE gives 1 | 8 = 9, and 0 leaves every feature off.
     */
    private int patronusFeature = 0;    // PATRONUS功能， 默认关闭， 位标记用来开启各个功能
    private String patronusDomain;

    private int xdrSendingInterval; //xdr log sending interval
    private String UserPrincipalName;
    private String UploadTelemetryAuth;
    private String UploadTelemetryPath;
    private String UploadTelemetryDomain;

    /**
     * Reads the field written by setAuDomain; callers must use this getter's spelling, which
     * differs from the setter's.
     */
    public String getAuDomein() {
        return this.auDomain;
    }

    public String getAuPath() {
        return this.auPath;
    }

    public String getAuPatternId() {
        return this.auPatternId;
    }

    public int getCloudThreadNum() {
        return this.cloudThreadNum;
    }

    public String getDeviceID() {
        return this.deviceID;
    }

    public String getDomain() {
        return this.domain;
    }

    /**
     * Turns an unset value into the empty string, so callers can concatenate or pass it on without
     * a null check. As a result, an explicitly set empty string cannot be told apart from an unset
     * one.
     */
    public String getExtraLogFile() {
        if (this.extraLogFile == null) {
            return "";
        }
        return this.extraLogFile;
    }

    /**
     * Follows the same null-to-empty rule as getExtraLogFile.
     */
    public String getExtraLogId() {
        if (this.extraLogId == null) {
            return "";
        }
        return this.extraLogId;
    }

    public String getId() {
        return this.id;
    }

    public int getLocalThreadNum() {
        return this.localThreadNum;
    }

    public String getPath() {
        return this.path;
    }

    public String getPatronusDomain() {
        return this.patronusDomain;
    }

    public int getPatronusFeature() {
        return this.patronusFeature;
    }

    public String getPatternFolder() {
        return this.patternFolder;
    }

    public String getProxy() {
        return this.proxy;
    }

    public String getProxyPwd() {
        return this.proxyPwd;
    }

    public String getProxyUser() {
        return this.proxyUser;
    }

    public String getPwd() {
        return this.pwd;
    }

    public String getQueryDomain() {
        return this.queryDomain;
    }

    public String getQueryPath() {
        return this.queryPath;
    }

    public String getQueryPwd() {
        return this.queryPwd;
    }

    public String getQueryUser() {
        return this.queryUser;
    }

    public int getRetry() {
        return this.retry;
    }

    public String getScript() {
        return this.script;
    }

    public String getTempFolder() {
        return this.tempFolder;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getUnzipLevel() {
        return this.unzipLevel;
    }

    public String getUser() {
        return this.user;
    }

    public String getUploadTelemetryAuth() {
        return UploadTelemetryAuth;
    }

    public String getUploadTelemetryDomain() {
        return UploadTelemetryDomain;
    }

    public String getUploadTelemetryPath() {
        return UploadTelemetryPath;
    }

    public String getUserPrincipalName() {
        return UserPrincipalName;
    }

    public void setAuDomain(String auDomain) {
        this.auDomain = auDomain;
    }

    public void setAuPath(String auPath) {
        this.auPath = auPath;
    }

    public void setAuPatternId(String auPatternId) {
        this.auPatternId = auPatternId;
    }

    public void setCloudThreadNum(int cloudThreadNum) {
        this.cloudThreadNum = cloudThreadNum;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setExtraLogFile(String extraLogFile) {
        this.extraLogFile = extraLogFile;
    }

    public void setExtraLogId(String extraLogId) {
        this.extraLogId = extraLogId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalThreadNum(int localThreadNum) {
        this.localThreadNum = localThreadNum;
    }

    /**
     * Forces a leading slash: "update" is stored as "/update", "/update" is kept unchanged, and an
     * empty string becomes "/". A null argument throws NullPointerException from startsWith before
     * anything is stored.
     */
    public void setPath(String path) {
        if (!path.startsWith("/")) {
            path = String.format("/%s", new Object[]{path});
        }
        this.path = path;
    }

    public void setPatronusDomain(String patronusDomain) {
        this.patronusDomain = patronusDomain;
    }

    public void setPatronusFeature(int patronusFeature) {
        this.patronusFeature = patronusFeature;
    }

    public void setPatternFolder(String patternFolder) {
        this.patternFolder = patternFolder;
    }

    public void setProxy(String proxy) {
        this.proxy = proxy;
    }

    /**
     * The only writer of the two proxy credential fields, so they always change as a pair; passing
     * null for both clears them together.
     */
    public void setProxyAuth(String proxyUser, String proxyPwd) {
        this.proxyUser = proxyUser;
        this.proxyPwd = proxyPwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setQueryDomain(String queryDomain) {
        this.queryDomain = queryDomain;
    }

    public void setQueryPath(String queryPath) {
        this.queryPath = queryPath;
    }

    public void setQueryPwd(String queryPwd) {
        this.queryPwd = queryPwd;
    }

    public void setQueryUser(String queryUser) {
        this.queryUser = queryUser;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setTempFolder(String tempFolder) {
        this.tempFolder = tempFolder;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUnzipLevel(int unzipLevel) {
        this.unzipLevel = unzipLevel;
    }

    public void setUploadTelemetryAuth(String UploadTelemetryAuth) {
        this.UploadTelemetryAuth = UploadTelemetryAuth;
    }

    public void setUploadTelemetryDomain(String UploadTelemetryDomain) {
        this.UploadTelemetryDomain = UploadTelemetryDomain;
    }

    public void setUploadTelemetryPath(String UploadTelemetryPath) {
        this.UploadTelemetryPath = UploadTelemetryPath;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserPrincipalName(String UserPrincipalName) {
        this.UserPrincipalName = UserPrincipalName;
    }
}
