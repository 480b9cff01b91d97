package app.drs;

import android.content.Context;
import android.util.Base64;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.Map;

import javax.crypto.Cipher;

import app.core2.AppGlobals;

/**
 * The DRS (device report service) report: its JSON form, the RSA encryption of its payload and the
 * daily check whether a report is due. The server's answer sets how many days pass between reports
 * ("expire", kept with the time of the "last_report" in the MMKV store "drs_preference").
 */
public final class DrsHelper {
    public static final MMKV preferences = MMKV.mmkvWithID("drs_preference");
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block of the key.
     */
    private static final int PADDING = 11;

    private DrsHelper() {
    }

    /**
     * Maps become objects, collections and arrays become arrays, other values stay as they are.
     */
    public static JSONObject toJson(Map<?, ?> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            json.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return toJson((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value;
    }

    /**
     * The payload encrypted with the DRS public key block by block (RSA/ECB/PKCS1Padding), the
     * blocks joined and Base64-encoded.
     */
    public static String encryptRsa(String payload) throws Exception {
        Context context = AppGlobals.appContext;
        String keyText = context.getString(R.string.drs_rsa_public_key);
        byte[] keyBytes = Base64.decode(keyText, Base64.DEFAULT);
        PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        int block = cipher.getOutputSize(0) - PADDING;
        if (block <= 0) {
            block = 245;
        }
        byte[] data = payload.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            int length = Math.min(block, data.length - offset);
            out.write(cipher.doFinal(data, offset, length));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * True when no report was sent yet, or the days the server gave have passed since the last one.
     */
    public static boolean isReportDue(long now) {
        long last = preferences.getLong("last_report", 0L);
        int expireDays = preferences.getInt("expire", 1);
        return last == 0L || now - last >= expireDays * DAY;
    }

    /**
     * Starts the token request (which then sends the report) when a report is due.
     */
    public static void reportIfDue() {
        Context context = AppGlobals.appContext;
        if (context == null || !isReportDue(System.currentTimeMillis())) {
            return;
        }
        NetworkJobManager.getInstance(context).startDRSGetToken();
    }
}
