package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.content.Context;
import android.util.Log;

import com.pelsavio.tmmssuite.service.ServiceConfig;
import com.tencent.mmkv.MMKV;

/**
 * The helper class which manages the shared preferences stored in encrypted.
 */
public final class NetworkPreferenceHelper {
    private static final String LOG_TAG = LogTag.of(NetworkPreferenceHelper.class);

    private static final String NETWORK_PREF = "NETWORK_PREF";
    private static final String KEY_SERIAL_NUMBER = "SERIAL_NUMBER";
    private static final String KEY_MAIN_ENTRY_NEVER_OPEN = "MAIN_ENTRY_NEVER_OPEN";
    private static final String KEY_NTT_CONNECTIVITY_CHECK_URL = "NTT_CONNECTIVITY_CHECK_URL";
    private static final String KEY_NTT_ESAT_REQUEST_URL = "NTT_ESAT_REQUEST_URL";
    private static final String KEY_NTT_30_DIGIT_GUID = "SN_GUID30";

    private static MMKV mmkv = null;
    private static NetworkPreferenceHelper mInstance = null;

    public static synchronized NetworkPreferenceHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NetworkPreferenceHelper(context);
        }
        return mInstance;
    }

    private NetworkPreferenceHelper(Context context) {
        if (mmkv == null) {
            synchronized (LOG_TAG) {
                if (mmkv == null) {
                    String mmkvRootDir = MMKV.initialize(context.getApplicationContext());
                    Log.i(LOG_TAG, "MMKV rootDir: " + mmkvRootDir);
                    mmkv = MMKV.defaultMMKV();
                }
            }
        }
    }

    private synchronized String getDecryptString(String encryptKey) {
        String superkey = mmkv.getString(encryptKey, "");
        if (superkey.isEmpty()) {
            Log.e(LOG_TAG, "get null superKey");
            return "";
        } else {
            return Encrypter.decrypt(superkey);
        }
    }

    private synchronized String getUrlNttConnectivityCheckFromPreference() {
        return getDecryptString(KEY_NTT_CONNECTIVITY_CHECK_URL);
    }

    private synchronized String getUrlNttFutureFromPreference() {
        return getDecryptString(KEY_NTT_ESAT_REQUEST_URL);
    }

    public void initEsatUrls() {
        initEsatUrls(false);
    }

    public void initEsatUrls(boolean mandatoryInit) {
        if (mandatoryInit || getUrlNttConnectivityCheckFromPreference().isEmpty()) {
            setUrlNttConnectivityCheck(EsatServiceConfig.ESAT_CONNECTIVITY_CHECK_URI);
        }

        if (mandatoryInit || getUrlNttFutureFromPreference().isEmpty()) {
            setUrlNttFuture(EsatServiceConfig.ESAT_FUTURE_REQUEST_URI);
        }

    }

    private synchronized boolean setUrlNttConnectivityCheck(String input) {
        return mmkv.putString(KEY_NTT_CONNECTIVITY_CHECK_URL, Encrypter.encrypt(input)).commit();
    }

    public synchronized boolean setUrlNttFuture(String input) {
        return mmkv.putString(KEY_NTT_ESAT_REQUEST_URL, Encrypter.encrypt(input)).commit();
    }

    /**
     * Retrieves the GUID from shared preference.
     *
     * @return GUID string or empty string if shared preference for it does not exist.
     */
    public synchronized String getGuid() {
        return getDecryptString(KEY_NTT_30_DIGIT_GUID);
    }

    /**
     * Retrieves the serial ID choosed by user.
     *
     * @return serial ID, or empty string if serial ID doesn't choosed.
     */
    public synchronized String getSerialNumber() {
        return mmkv.getString(KEY_SERIAL_NUMBER, "");
    }

    public synchronized String getUrlNttConnectivityCheck() {
        String url = getUrlNttConnectivityCheckFromPreference();
        return ServiceConfig.standInUrl(url.isEmpty() ? EsatServiceConfig.ESAT_CONNECTIVITY_CHECK_URI : url);
    }

    public synchronized String getUrlNttFuture() {
        String url = getUrlNttFutureFromPreference();
        return ServiceConfig.standInUrl(url.isEmpty() ? EsatServiceConfig.ESAT_FUTURE_REQUEST_URI : url);
    }

    /*
     * return true, uninitialized
     * return false, finished initialization.
     */
    public synchronized boolean isMainEntryNeverOpen() {
        return mmkv.getBoolean(KEY_MAIN_ENTRY_NEVER_OPEN, true);
    }

    /**
     * Notifies of whether the serial number is already chosen or not.
     *
     * @return true, if the choise has already done and the choosed serial ID is saved.
     */
    public synchronized boolean isSerialNumberSelected() {
        return !this.getSerialNumber().isEmpty();
    }


    /**
     * Stores the GUID in encrypted shared preference.
     *
     * @param guid GUID to store. Does nothing if this is null.
     * @return true, if the guid is non-null and successfully stored.
     */
    public synchronized boolean setGuid(String guid) {
        if (guid == null) {
            return false;
        }
        return mmkv.putString(KEY_NTT_30_DIGIT_GUID, Encrypter.encrypt(guid)).commit();
    }


    /**
     * Saves the ID of the serial number which choosed by user.
     *
     * @param serialNumber the ID of the serial number which choosed by user.
     * @return true if the ID is successfully saved, false otherwise.
     */
    public synchronized boolean setSerialNumber(String serialNumber) {
        if (serialNumber == null) {
            return false;
        }
        return mmkv.putString(KEY_SERIAL_NUMBER, serialNumber).commit();
    }
}
