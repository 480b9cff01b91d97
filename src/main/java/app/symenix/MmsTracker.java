/*
 * Keeps, in its own MMKV store, the newest MMS part row id and its message id found on the device.
 * syncLastIds fills both keys once: it runs only while the stored id still has its -1 default,
 * reads the first row of the MMS part provider sorted by _id descending, and stores 0 for both
 * when there is no row or anything throws. All methods are static synchronized, so they share the
 * class lock, and the check and write in syncLastIds cannot interleave with the setters.
 */
package app.symenix;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.mmkv.MMKV;

import com.google.gson.internal.bind.RuntimeHelpers;

import app.core2.AppGlobals;
import app.core2.TmmsLogger2;

public abstract class MmsTracker {
    public static final MMKV mmsStore;
    public static final String lastIdKey;
    public static final String lastMidKey;

    static {
        MMKV mmkv = MMKV.x("fraud_buster_mms_mmkv");
        RuntimeHelpers.g(mmkv);
        mmsStore = mmkv;
        lastIdKey = "mms_last_id";
        lastMidKey = "mms_last_mid";
    }

    public static final synchronized void syncLastIds() {
        // Any value other than -1 means an earlier sync already stored a result, so returning here
        // keeps the provider from being queried again.
        if (getLastId() != -1) {
            return;
        }
        try {
            Context context = AppGlobals.appContext;
            // A null context here, or a null cursor below, returns without writing, which leaves
            // -1 so the next call tries again.
            if (context == null) {
                return;
            }
            RuntimeHelpers.g(context);
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(Uri.parse("content://mms/part"), null, null, null, "_id desc");
            if (cursor == null) {
                return;
            }
            if (cursor.moveToFirst()) {
                String string = cursor.getString(cursor.getColumnIndex("_id"));
                String string2 = cursor.getString(cursor.getColumnIndex("mid"));
                StringBuilder sb = new StringBuilder();
                sb.append("last _id = ");
                sb.append(string);
                sb.append(", last mid = ");
                sb.append(string2);
                TmmsLogger2.debugTagged("_SymeNix", sb.toString());
                setLastId(string != null ? Integer.parseInt(string) : 0);
                setLastMid(string2 != null ? Integer.parseInt(string2) : 0);
            } else {
                setLastId(0);
                setLastMid(0);
            }
        } catch (Exception e) {
            setLastId(0);
            setLastMid(0);
            e.printStackTrace();
        }
    }

    public static final synchronized int getLastId() {
        return mmsStore.getInt(lastIdKey, -1);
    }

    public static final synchronized void setLastId(int i) {
        mmsStore.putInt(lastIdKey, i);
    }

    public static final synchronized void setLastMid(int i) {
        mmsStore.putInt(lastMidKey, i);
    }
}
