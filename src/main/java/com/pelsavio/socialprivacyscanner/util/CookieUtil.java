/*
 * Manages WebView cookies for the two social sites. It clears the cookie jar and then either
 * blanks both saved cookies or reapplies one saved cookie string. Saved cookies are read from and
 * written to SocialPrivacyKV. Each path that changes cookies ends with a CookieSyncManager sync,
 * except removeCookie with an unknown id and setCookieForDomain with an empty input.
 */
package com.pelsavio.socialprivacyscanner.util;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.google.gson.internal.bind.ObjectsUtil;

import java.util.List;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;
import text.StringUtils2;

public final class CookieUtil {
    public static final CookieUtil INSTANCE;

    private CookieUtil() {
    }

    static {
        INSTANCE = new CookieUtil();
    }

    /**
     * Clears the WebView jar and blanks both saved cookies, so neither network can be restored
     * afterwards.
     */
    public static void removeAllCookie() {
        CookieManager.getInstance().removeAllCookie();
        SocialPrivacyKV.setFacebookCookie("");
        SocialPrivacyKV.setTwitterCookie("");
        CookieSyncManager.createInstance(AppGlobals.appContext).sync();
    }

    public static void removeCookie(int i) {
        CookieManager.getInstance().removeAllCookie();
        String domain;
        String cookie;
        if (i != 0) {
            if (i != 1) {
                return;
            }
            SocialPrivacyKV.setTwitterCookie("");
            cookie = SocialPrivacyKV.getFacebookCookie();
            domain = "www.facebook.com";
        } else {
            SocialPrivacyKV.setFacebookCookie("");
            cookie = SocialPrivacyKV.getTwitterCookie();
            domain = "twitter.com";
        }
        setCookieForDomain(cookie, domain);
    }

    /**
     * Splits the cookie string on ";" and sets each "name=value" part on the domain. A null or
     * empty input does nothing and skips the sync. For example, "a=1;b=2;c" sets "a=1" and "b=2"
     * and skips "c", which has no "=".
     */
    public static void setCookieForDomain(String cookies, String domain) {
        ObjectsUtil.checkParameterNotNull(domain, "domain");
        CharSequence charSequence = cookies;
        boolean isEmpty = false;
        if (charSequence == null || charSequence.length() == 0) {
            isEmpty = true;
        }
        if (!isEmpty) {
            List<String> parts = StringUtils2.split(cookies, new String[]{";"});
            int size = parts.size();
            for (int i = 0; i < size; i++) {
                // A negative index means the part has no "=", and that part is skipped.
                int separatorIndex = StringUtils2.indexOf((CharSequence) parts.get(i), "=", 0, false, 6);
                if (separatorIndex < 0) {
                    continue;
                }
                String part = (String) parts.get(i);
                int valueStart = separatorIndex + 1;
                String value = null;
                // The name is the text before the found "=", and the value is the rest of the
                // part.
                String name = part.substring(0, separatorIndex);
                ObjectsUtil.checkExpressionNotNull(name, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                if (valueStart < ((String) parts.get(i)).length()) {
                    value = ((String) parts.get(i)).substring(valueStart);
                    ObjectsUtil.checkExpressionNotNull(value, "this as java.lang.String).substring(startIndex)");
                }
                String pair = name + "=" + value;
                // Only the cookie name is logged, never its value
                TmmsLogger2.infoTagged("cookie", name);
                CookieManager.getInstance().setCookie(domain, pair);
            }
            // Runs one sync after the loop instead of one per cookie.
            CookieSyncManager.createInstance(AppGlobals.appContext).sync();
        }
    }
}
