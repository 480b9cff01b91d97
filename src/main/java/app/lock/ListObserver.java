/*
 * Reacts to list changes: kind 0 writes the new block-list count into the website-filter page, and
 * other kinds tell the wifi scan result screen to refresh. The context constructor instead wraps a
 * log database helper, which insertLog uses to store a token with its time in the "log_history"
 * table.
 */
package app.lock;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.Observer;

import com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui.WifiScanResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.logdb.LogDatabaseHelper;
import app.util.LogHelper;

import java.util.List;

public final class ListObserver implements Observer {
    public static ListObserver sharedInstance;
    public int kind;
    public final Object target;

    public ListObserver(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Kind 2 makes the target a database helper; only an instance built this way suits insertLog,
     * which casts the target to SQLiteOpenHelper.
     */
    public ListObserver(Context context) {
        this.kind = 2;
        this.target = new LogDatabaseHelper(context);
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                handleList((List) obj);
                return;
            default:
                handleList((List) obj);
                return;
        }
    }

    public final void handleList(List list) {
        switch (this.kind) {
            case 0:
                int size = list.size();
                WebsiteFilterFragment c0_ = (WebsiteFilterFragment) this.target;
                // Only the list's size is used; its entries are never read.
                c0_.blackListDesc.setText(String.format(c0_.getString(R.string.wtp_block_list_count), new Object[]{LogHelper.concat("", size)}));
                return;
            default:
                ((WifiScanResultActivity) this.target).refreshWifiStatus();
                return;
        }
    }

    public final synchronized long insertLog(long j, String str) {
        ContentValues contentValues;
        contentValues = new ContentValues();
        contentValues.put("Token", str);
        contentValues.put("logTime", Long.valueOf(j));
        // replace inserts the row, or overwrites a row that clashes on a unique key, and returns
        // the row id or -1 on error. Because the method is synchronized, writes through one
        // instance never overlap.
        return ((SQLiteOpenHelper) this.target).getWritableDatabase().replace("log_history", null, contentValues);
    }
}
