/*
 * Opens one MMKV store under a fixed id at class load and names the key used for a stored
 * notification time.
 */
package app.report;

import com.tencent.mmkv.MMKV;

public abstract class InAppReportStore {

    public static final MMKV kv;
    public static final String globalCurNotiTimeKey = "global_cur_noti_time";

    static {
        MMKV someMMKVId = MMKV.mmkvWithID("in_app_report_kv");
        kv = someMMKVId;
    }

}
