/*
 * Holds EC settings in the MMKV store from PreferenceHelper behind instance-synchronized getters
 * and setters: the request URL, GUID, interval, expiry flag, several date strings, the last return
 * code, a product id and a migration flag. The request and debug URLs are written through
 * Encrypter.encrypt, and the request URL and GUID are read back through getDecryptedValue; the
 * other values are kept as plain strings, ints and booleans with fixed defaults. Because every
 * method locks the same object, refreshEcUrl's read and rewrite of the URL cannot interleave with
 * other calls on that instance.
 */
package ec;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.Encrypter;
import com.pelsavio.tmmssuite.service.PreferenceHelper;

import javax.crypto.BadPaddingException;

import app.icon.AppUtils;

import app.coroutine.AppScope;

import app.crypto.AesEncryption;

public final class EcPreferences {
    public static final String logTag = AppScope.tagOf(EcPreferences.class);
    public final MMKV store = PreferenceHelper.getMmkv();

    /**
     * Returns "" without calling Encrypter when the key is missing or its stored value is empty;
     * an empty decryption result is logged with the key but still returned.
     */
    public final synchronized String getDecryptedValue(String key) {
        String str;
        str = this.store.getString(key, "");
        if (str.isEmpty()) {
            Log.e(logTag, "got empty superKey");
            return "";
        }
        String decrypt = Encrypter.decrypt(str);
        if (decrypt.isEmpty()) {
            Log.e(logTag, "got empty superKey after decryption for ".concat(key));
        }
        return decrypt;
    }

    public final synchronized String getEcRequestUrl() {
        return getDecryptedValue("NTT_EC_REQUEST_URL");
    }

    /**
     * Tries three readings of SN_GUID30 in order: the Encrypter decryption, then an AesEncryption
     * decryption of the raw stored string, then the raw string itself, returning the first that
     * AppUtils.hasText accepts.
     */
    public final synchronized String getGuid() {
        String decryptedValue = getDecryptedValue("SN_GUID30");
        if (AppUtils.hasText(decryptedValue)) {
            return decryptedValue;
        }
        try {
            // the decrypt call may raise BadPaddingException without declaring it
            if (false) {
                throw (BadPaddingException) null;
            }
            decryptedValue = AesEncryption.decrypt("DECRYPTION_KEY_PLACEHOLDER", this.store.getString("SN_GUID30", ""), true);
        } catch (BadPaddingException e) {
            Log.e(logTag, "Failed to read current GUID for migration");
            e.printStackTrace();
        }
        return AppUtils.hasText(decryptedValue) ? decryptedValue : this.store.getString("SN_GUID30", "");
    }

    public final synchronized void refreshEcUrlIfNeeded() {
        refreshEcUrl(false);
    }

    /**
     * Rewrites the stored request URL when force is true, when the stored value decrypts to empty,
     * or when it is only whitespace; for example "   " trims to empty and is rewritten, while any
     * other stored URL is kept.
     */
    public final synchronized void refreshEcUrl(boolean force) {
        String ecRequestUrl = getEcRequestUrl();
        if (force || TextUtils.isEmpty(ecRequestUrl)) {
            saveEcRequestUrl();
        } else if (TextUtils.isEmpty(ecRequestUrl.trim())) {
            saveEcRequestUrl();
        }
    }

    public final synchronized int getEcInterval() {
        return this.store.getInt("EC_INTERVAL", -1);
    }

    public final synchronized boolean isExpired() {
        // With no EXPIRED key stored, the default is whether SERIAL_NUMBER is empty, so a device
        // without a stored serial reads as expired.
        return this.store.getBoolean("EXPIRED", TextUtils.isEmpty(getSerialNumber()));
    }

    public final synchronized boolean isMigratedToEsat() {
        return this.store.getBoolean("MIGRATED_TO_ESAT_ENCRYPTER", false);
    }

    public final synchronized String getLastEcDate() {
        return this.store.getString("LAST_EC_DATE", "");
    }

    public final synchronized int getLastRetCode() {
        return this.store.getInt("LAST_RET_CODE", 999);
    }

    public final synchronized String getLastEcSuccessDate() {
        return this.store.getString("LAST_EC_SUCCESS_DATE", "");
    }

    public final synchronized String getNextEcDate() {
        return this.store.getString("NEXT_EC_DATE", "");
    }

    public final synchronized String getNttwEcPid() {
        return this.store.getString("NTTW_EC_PID", "");
    }

    public final synchronized String getSerialNumber() {
        return this.store.getString("SERIAL_NUMBER", "");
    }

    public final synchronized void setDebugAuUrl() {
        this.store.putString("DEBUG_AU_URL", Encrypter.encrypt("http://security.provider.example/asec"));
    }

    public final synchronized void saveEcRequestUrl() {
        this.store.putString("NTT_EC_REQUEST_URL", Encrypter.encrypt("http://security.provider.example/vbc/reg8/check/check.asp"));
    }

    public final synchronized void setExpired(boolean expired) {
        this.store.putBoolean("EXPIRED", expired);
    }

    public final synchronized void setEcInterval(int interval) {
        this.store.putInt("EC_INTERVAL", interval);
    }

    public final synchronized void setLastEcDate(String date) {
        this.store.putString("LAST_EC_DATE", date);
    }

    public final synchronized void setLastRetCode(int retCode) {
        this.store.putInt("LAST_RET_CODE", retCode);
    }

    public final synchronized void setLastEcSuccessDate(String date) {
        this.store.putString("LAST_EC_SUCCESS_DATE", date);
    }

    public final synchronized void markMigratedToEsat() {
        this.store.putBoolean("MIGRATED_TO_ESAT_ENCRYPTER", true);
    }

    public final synchronized void setNextEcDate(String date) {
        this.store.putString("NEXT_EC_DATE", date);
    }

    public final synchronized void setNttwEcPid() {
        this.store.putString("NTTW_EC_PID", "NWC0");
    }
}
