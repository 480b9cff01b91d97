/*
 * Supplies one identifier per installation and caches it in a static field after the first call.
 * deviceId tries three sources in order. First is a value stored in private SharedPreferences.
 * Next is the platform ANDROID_ID, which is written to those preferences so later runs find it
 * first. Last is a random UUID kept in a file under a private app directory. The method is
 * synchronized so concurrent first calls cannot race on the cache or the file.
 */
package com.pelsavio.landedor_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceUtil {
    private static final String INSTALLATION = "INSTALLATION";
    private static final String DEVICE_ID_FILE = "device_id" + ".pref";
    private static final String DEVICE_ID = "device_id";
    private static final String TAG = "DeviceUtil";

    private static String sID = null;

    public synchronized static String deviceId(Context context) {
        // Once sID is set, every later call in this process returns it without touching storage,
        // even if the preferences are cleared afterwards.
        if (sID == null) {
            String id = getDeviceID(context);

            if (!TextUtils.isEmpty(id)) {
                //return id from prefs
                sID = id;
                return id;
            }

            // Reached only when the preferences hold nothing; a null or empty ANDROID_ID falls
            // through to the file below.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(id)) {
                //store the Android ID in prefs
                setDeviceID(context, id);
                sID = id;
                return id;
            }

            // The UUID path never writes to preferences, so in each new process the file is read
            // again; it is created once and its contents reused from then on.
            File installation = new File(context.getDir("DeviceId", Context.MODE_PRIVATE), INSTALLATION);
            try {
                if (!installation.exists())
                    writeInstallationFile(installation);
                sID = readInstallationFile(installation);
            } catch (Exception e) {
                // Any I/O failure is rethrown unchecked, so callers get an exception rather than a
                // null id.
                throw new RuntimeException(e);
            }
        }
        return sID;
    }


    /*SharedPreferences*/
    private static String getDeviceID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_ID_FILE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(DEVICE_ID, null);
    }

    /*SharedPreferences*/
    private static void setDeviceID(Context context, String deviceID) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DEVICE_ID_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(DEVICE_ID, deviceID);

        // commit writes synchronously, so the value is on disk before deviceId returns.
        editor.commit();
    }

    /*InstallationFile*/
    private static String readInstallationFile(File installation) throws IOException {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file becomes one string, decoded with the default charset, the same one
        // writeInstallationFile used to encode it.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        Log.d(TAG, "readInstallationFile id = " + new String(bytes));
        return new String(bytes);
    }

    /*InstallationFile*/
    private static void writeInstallationFile(File installation) throws IOException {
        FileOutputStream out = new FileOutputStream(installation);
        // A 36-character random UUID, written without a trailing newline so the read-back string
        // matches it exactly.
        String id = UUID.randomUUID().toString();
        Log.d(TAG, "writeInstallationFile id = " + id);
        out.write(id.getBytes());
        out.close();
    }
}
