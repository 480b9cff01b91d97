/*
 * Static typed getters and setters over one MMKV store, one key per value, shared by every caller
 * in the process. Getters supply defaults when a key is missing: null for most strings, "0" for
 * counts, -1 for last operations, 0 for scanner states, and false for most flags. The privacy hint
 * defaults to true. Each setter returns the result of its encode call. migrate and
 * importSocialPrivacyPreference move older data into this store. The store opens when the class
 * loads, so MMKV must be initialized before this class is first touched.
 */
package com.pelsavio.socialprivacyscanner.util;

import android.content.Context;

import com.google.gson.internal.bind.ObjectsUtil;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

/**
 * Key-value store of the social privacy scanner, kept in the MMKV store "fpsa.pref".
 */
public final class SocialPrivacyKV {
    /**
     * The single store behind every method here.
     */
    public static final MMKV preference;

    public static final SocialPrivacyKV INSTANCE;

    private SocialPrivacyKV() {
    }

    static {
        INSTANCE = new SocialPrivacyKV();

        // Runs at class load, and MMKV.mmkvWithID needs MMKV.initialize to have run first. The
        // null check fails at once if no store is returned.
        MMKV mmkvWithID = MMKV.mmkvWithID("fpsa.pref");
        ObjectsUtil.checkNotNull((Object) mmkvWithID);
        preference = mmkvWithID;
    }

    /**
     * Despite its name, this writes true to the marker that isFacebookUpdateIn129Done reads, and
     * returns the write result.
     */
    public static final boolean facebookUpdateIn129Done() {
        return preference.encodeBool("facebook_pattern_update_in_129_done", true);
    }

    public static final String getBuildNumber() {
        return preference.decodeString("BuildNumber", null);
    }

    public static final String getFacebookAccount() {
        return preference.decodeString("logingAcc", null);
    }

    public static final String getFacebookCookie() {
        return preference.decodeString("facebook_cookie", null);
    }

    /**
     * -1 when nothing has been stored; SocialDataUsage treats that as a success.
     */
    public static final int getFacebookLastOperation() {
        return preference.decodeInt("facebook_last_operation",
                -1);
    }

    public static final int getFacebookScannerState() {
        return preference.decodeInt("facebook_scanner_state", 0);
    }

    /**
     * Falls back to "0" twice, through the decode default and through the null check, so callers
     * always get a string to parse.
     */
    public static final String getLastFacebookPrivacyCount() {
        String count = preference.decodeString("fb_privacy_cnt", "0");
        if (count != null) {
            return count;
        }
        return "0";
    }

    /**
     * Backed by a key named for Facebook, and no Twitter counterpart is shown.
     */
    public static final long getLastScanTime() {
        return preference.decodeLong("last_facebook_scan_time", 0L);
    }

    public static final String getLastTwitterPrivacyCount() {
        String count = preference.decodeString("tw_privacy_cnt", "0");
        if (count != null) {
            return count;
        }
        return "0";
    }

    public static final String getLocalPatternVersion() {
        return preference.decodeString("LocalPatternVersion", null);
    }

    public static final String getMajorVersion() {
        return preference.decodeString("MajorVersion", null);
    }

    public static final String getMinorVersion() {
        return preference.decodeString("MinorVersion", null);
    }

    public static final String getTwitterAccount() {
        return preference.decodeString("twitterlogingAcc", null);
    }

    public static final String getTwitterCookie() {
        return preference.decodeString("twitter_cookie", null);
    }

    public static final int getTwitterLastOperation() {
        return preference.decodeInt("twitter_last_operation", -1);
    }

    public static final int getTwitterScannerState() {
        return preference.decodeInt("twitter_scanner_state", 0);
    }

    /**
     * Hands this store and its name to ViewFinder.migrateSharedPrefs, which is the step that pulls
     * in older preference data.
     */
    public static final void importSocialPrivacyPreference(Context context) {
        ObjectsUtil.checkParameterNotNull(context, "context");
        ViewFinder.migrateSharedPrefs(context, "fpsa.pref", preference);
    }

    public static final boolean isAuFirstLaunch() {
        return preference.decodeBool("fpsaAUFirstLaunch", false);
    }

    public static final boolean isFacebookConfigSuccess() {
        return preference.decodeBool("facebook_config_success", false);
    }

    public static final boolean isFacebookLogin() {
        return preference.decodeBool("loggedIn", false);
    }

    public static final boolean isFacebookScanSuccess() {
        return preference.decodeBool("facebook_scan_success",
                false);
    }

    /**
     * Read side of the marker written by facebookUpdateIn129Done.
     */
    public static final boolean isFacebookUpdateIn129Done() {
        return preference.decodeBool("facebook_pattern_update_in_129_done", false);
    }

    public static final boolean isReserved() {
        return preference.decodeBool("Reserved", false);
    }

    public static final boolean isTwitterConfigSuccess() {
        return preference.decodeBool("twitter_config_success", false);
    }

    public static final boolean isTwitterLogin() {
        return preference.decodeBool("twitterloggedIn", false);
    }

    public static final boolean isTwitterScanSuccess() {
        return preference.decodeBool("twitter_scan_success", false);
    }

    public static final boolean isTwitterUpdateIn129Done() {
        return preference.decodeBool("twitter_pattern_update_in_129_done", false);
    }

    /**
     * Moves the social privacy keys from the given store into this one
     */
    public static final void migrate(MMKV mmkv) {
        // Copies each of six keys only when this store lacks it, then removes all six from the
        // source. A value already here wins, and the source copy is dropped. For example, if both
        // stores hold fb_privacy_cnt, this store keeps "3" and the source value "5" is lost.
        ObjectsUtil.checkParameterNotNull(mmkv, "mmkv");
        if (!preference.containsKey("facebook_cookie")) {
            preference.encodeString("facebook_cookie", mmkv.decodeString("facebook_cookie", null));
        }
        if (!preference.containsKey("twitter_cookie")) {
            preference.encodeString("twitter_cookie", mmkv.decodeString("twitter_cookie", null));
        }
        if (!preference.containsKey("social_privacy_hint")) {
            preference.encodeBool("social_privacy_hint",
                    mmkv.decodeBool("social_privacy_hint", true));
        }
        if (!preference.containsKey("last_facebook_scan_time")) {
            // encodeLong and encodeInt here take the value first and the key second, the reverse
            // of encodeString and encodeBool.
            preference.encodeLong(mmkv.decodeLong("last_facebook_scan_time", 0L),
                    "last_facebook_scan_time");
        }
        if (!preference.containsKey("fb_privacy_cnt")) {
            preference.encodeString("fb_privacy_cnt", mmkv.decodeString("fb_privacy_cnt",
                    "0"));
        }
        if (!preference.containsKey("tw_privacy_cnt")) {
            preference.encodeString("tw_privacy_cnt", mmkv.decodeString("tw_privacy_cnt",
                    "0"));
        }
        mmkv.remove("facebook_cookie");
        mmkv.remove("twitter_cookie");
        mmkv.remove("social_privacy_hint");
        mmkv.remove("last_facebook_scan_time");
        mmkv.remove("fb_privacy_cnt");
        mmkv.remove("tw_privacy_cnt");
    }

    public static final boolean setAuFirstLaunch(boolean value) {
        return preference.encodeBool("fpsaAUFirstLaunch", value);
    }

    public static final boolean setBuildNumber(String value) {
        return preference.encodeString("BuildNumber", value);
    }

    public static final boolean setFacebookAccount(String value) {
        return preference.encodeString("logingAcc", value);
    }

    public static final boolean setFacebookConfigSuccess(boolean value) {
        return preference.encodeBool("facebook_config_success", value);
    }

    public static final boolean setFacebookCookie(String value) {
        return preference.encodeString("facebook_cookie", value);
    }

    public static final boolean setFacebookLastOperation(int i) {
        return preference.encodeInt(i, "facebook_last_operation");
    }

    public static final boolean setFacebookLogin(boolean value) {
        return preference.encodeBool("loggedIn", value);
    }

    public static final boolean setFacebookScanSuccess(boolean value) {
        return preference.encodeBool("facebook_scan_success", value);
    }

    public static final boolean setFacebookScannerState(int i) {
        return preference.encodeInt(i, "facebook_scanner_state");
    }

    public static final boolean setLastFacebookPrivacyCount(String value) {
        return preference.encodeString("fb_privacy_cnt", value);
    }

    public static final boolean setLastScanTime(long time) {
        return preference.encodeLong(time,
                "last_facebook_scan_time");
    }

    public static final boolean setLastTwitterPrivacyCount(String value) {
        return preference.encodeString("tw_privacy_cnt", value);
    }

    public static final boolean setLocalPatternVersion(String value) {
        return preference.encodeString("LocalPatternVersion", value);
    }

    public static final boolean setMajorVersion(String value) {
        return preference.encodeString("MajorVersion", value);
    }

    public static final boolean setMinorVersion(String value) {
        return preference.encodeString("MinorVersion", value);
    }

    public static final boolean setReserved(boolean value) {
        return preference.encodeBool("Reserved", value);
    }

    /**
     * Written false to stop the hint. shouldShowPrivacyHint returns true while the key is absent.
     */
    public static final boolean setShowPrivacyHint(boolean value) {
        return preference.encodeBool("social_privacy_hint", value);
    }

    public static final boolean setTwitterAccount(String value) {
        return preference.encodeString("twitterlogingAcc", value);
    }

    public static final boolean setTwitterConfigSuccess(boolean value) {
        return preference.encodeBool("twitter_config_success", value);
    }

    public static final boolean setTwitterCookie(String value) {
        return preference.encodeString("twitter_cookie", value);
    }

    public static final boolean setTwitterLastOperation(int i) {
        return preference.encodeInt(i, "twitter_last_operation");
    }

    public static final boolean setTwitterLogin(boolean value) {
        return preference.encodeBool("twitterloggedIn", value);
    }

    public static final boolean setTwitterScanSuccess(boolean value) {
        return preference.encodeBool("twitter_scan_success", value);
    }

    public static final boolean setTwitterScannerState(int i) {
        return preference.encodeInt(i, "twitter_scanner_state");
    }

    public static final boolean shouldShowPrivacyHint() {
        return preference.decodeBool("social_privacy_hint", true);
    }

    /**
     * Twitter counterpart of facebookUpdateIn129Done: it sets the marker to true.
     */
    public static final boolean twitterUpdateIn129Done() {
        return preference.encodeBool("twitter_pattern_update_in_129_done", true);
    }
}
