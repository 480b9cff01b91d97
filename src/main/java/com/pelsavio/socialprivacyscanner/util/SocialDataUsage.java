/*
 * Builds status answers for the UI from raw values in SocialPrivacyKV. These are issue counts
 * parsed from stored strings, the outcome of the last operation, and whether an account is signed
 * in. Each network has a matching pair of methods with the same logic. Nothing is cached, so every
 * call reads the store again.
 */
package com.pelsavio.socialprivacyscanner.util;

import android.text.TextUtils;

/**
 * Reads the social privacy state kept in {@link SocialPrivacyKV}.
 */
public final class SocialDataUsage {
    public static final SocialDataUsage INSTANCE;

    private SocialDataUsage() {
    }

    static {
        INSTANCE = new SocialDataUsage();
    }

    /**
     * The count is stored as text, so it is parsed here. Text that is not a number, such as "abc",
     * prints a stack trace and gives 0.
     */
    public static final int getFacebookPrivacyIssueCount() {
        String lastFacebookPrivacyCount = SocialPrivacyKV.getLastFacebookPrivacyCount();
        try {
            return Integer.parseInt(lastFacebookPrivacyCount);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static final int getTwitterPrivacyIssueCount() {
        String lastTwitterPrivacyCount = SocialPrivacyKV.getLastTwitterPrivacyCount();
        try {
            return Integer.parseInt(lastTwitterPrivacyCount);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Outcome of the last Facebook operation, by stored code. -1, the default when nothing was
     * stored, gives true. 1 or 2 returns the scan success flag. 3 returns the config success flag.
     * Any other code gives true.
     */
    public static final boolean isFacebookLastOperationSuccess() {
        boolean facebookConfigSuccess;
        int facebookLastOperation = SocialPrivacyKV.getFacebookLastOperation();
        if (facebookLastOperation != -1) {
            if (facebookLastOperation != 1
                    && facebookLastOperation != 2) {
                if (facebookLastOperation == 3) {
                    facebookConfigSuccess = SocialPrivacyKV.isFacebookConfigSuccess();
                    return facebookConfigSuccess;
                }
                return true;
            }
            facebookConfigSuccess = SocialPrivacyKV.isFacebookScanSuccess();
            return facebookConfigSuccess;
        }
        return true;
    }

    /**
     * Needs both the login flag and a non-empty account. TextUtils.isEmpty counts null as empty,
     * so a flag set with no account gives false.
     */
    public static final boolean isFacebookLogin() {
        return SocialPrivacyKV.isFacebookLogin()
                && !TextUtils.isEmpty(SocialPrivacyKV.getFacebookAccount());
    }

    /**
     * Same mapping as the Facebook version, read from the Twitter keys.
     */
    public static final boolean isTwitterLastOperationSuccess() {
        boolean twitterConfigSuccess;
        int twitterLastOperation = SocialPrivacyKV.getTwitterLastOperation();
        if (twitterLastOperation != -1) {
            if (twitterLastOperation != 1
                    && twitterLastOperation != 2) {
                if (twitterLastOperation == 3) {
                    twitterConfigSuccess = SocialPrivacyKV.isTwitterConfigSuccess();
                    return twitterConfigSuccess;
                }
                return true;
            }
            twitterConfigSuccess = SocialPrivacyKV.isTwitterScanSuccess();
            return twitterConfigSuccess;
        }
        return true;
    }

    /**
     * Same two-part check as isFacebookLogin, using the Twitter keys.
     */
    public static final boolean isTwitterLogin() {
        return SocialPrivacyKV.isTwitterLogin()
                && !TextUtils.isEmpty(SocialPrivacyKV.getTwitterAccount());
    }
}
