package com.pelsavio.tmmssuite.tracker;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/**
 * The VID (vendor id) the servers gave this install, kept beside the PID in the default MMKV store.
 * Until a server sends one, the factory VID is used; empty values and the text "null" never replace
 * a stored VID.
 */
public final class VidTracker {
    public static final String KEY_VID = "VID";
    public static final String FACTORY_VID = "USM0010001";

    private VidTracker() {
    }

    public static synchronized String getVid() {
        return MMKV.defaultMMKV().getString(KEY_VID, FACTORY_VID);
    }

    public static synchronized void setVid(String vid) {
        if (TextUtils.isEmpty(vid) || vid.equalsIgnoreCase("null")) {
            return;
        }
        MMKV.defaultMMKV().putString(KEY_VID, vid);
    }

    /**
     * Stores a VID that a server response brought.
     */
    public static void recordVID(String vid) {
        setVid(vid);
    }
}
