package com.pelsavio.tmmssuite.oem.nttw.esat.util;


import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The helper class to append timestamp parameter on URLs.
 */
public class TimestampUrls {
    private static final SimpleDateFormat DATE_FORMAT =
            new SimpleDateFormat("", Locale.US);

    private static final String EULA =
            "http://files.provider.example/contents/security/android/agreement/security_tool_w.html";
    private static final String PRIVACY_POLICY =
            "https://privacy.vendor.example/asec_privacy_policy/";

    private final long mTime;

    public TimestampUrls() {
        mTime = System.currentTimeMillis();
    }

    /**
     * Appends the timestamp parameter on end of the given URL string.
     *
     * @param url the target URL
     * @return the URL with the timestamp parameter.
     */
    private String appendTimestamp(String url) {
        if (url.contains("files.provider.example")) {
            StringBuilder sb = new StringBuilder(url);
            sb.append(DATE_FORMAT.format(mTime));
            url = sb.toString();
        }
        return url;
    }

    /**
     * Acquires the url of the EULA document.
     *
     * @return the EULA url.
     */
    public String getEula() {
        return appendTimestamp(EULA);
    }

    /**
     * Acquires the url of the Privacy Policy document.
     *
     * @return the Privacy Policy url.
     */
    public String getPrivacyPolicy() {
        return appendTimestamp(PRIVACY_POLICY);
    }
}
