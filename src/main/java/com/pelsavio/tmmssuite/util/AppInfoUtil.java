package com.pelsavio.tmmssuite.util;

import android.content.Context;

import app.common2.AccountUtils;

/**
 * Links shown on the data-collection EULA screen; they come from the support URL table in
 * AccountUtils.getSupportUrl, under its link ids.
 */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    public static String getDataCollectionNoticeUrl(Context context) {
        return AccountUtils.getSupportUrl(context, "", "LGLDataCollect");
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return AccountUtils.getSupportUrl(context, "", "LGLPrivPltm");
    }
}
