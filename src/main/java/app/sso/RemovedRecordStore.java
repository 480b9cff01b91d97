/*
 * Keeps one static store for removed SSO records and turns its "records" entry, a JSON string
 * array, into a new mutable list.
 */
package app.sso;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

public abstract class RemovedRecordStore {

    public static final MMKV store;
    static {
        MMKV mmkvWithID = MMKV.x("sso_removed_record");
        com.google.gson.internal.bind.RuntimeHelpers.g(mmkvWithID);
        store = mmkvWithID;
    }

    public static ArrayList getRemovedRecords() {
        String jsonString = store.i("records");
        int index = 0;
        ArrayList removedRecords = null;
        // A null or zero-length entry skips parsing, so the caller still gets an empty list it may
        // add to.
        if (jsonString != null && jsonString.length() != 0) {
            Object obj = (new com.google.gson.JsonMapper()).fromJson(String[].class, jsonString);
            com.google.gson.internal.bind.RuntimeHelpers.i(obj, "Gson().fromJson(original\u2026rray<String>::class.java)");
            String[] records = (String[]) obj;
            removedRecords = new ArrayList();
            int length = records.length;

            // Copies in array order, so ["a","b"] gives [a, b], duplicates kept.
            while (index < length) {
                String record = records[index];
                ((ArrayList) removedRecords).add(record);
                ++index;
            }

            return (ArrayList) removedRecords;
        } else {
            removedRecords = new ArrayList();
            return (ArrayList) removedRecords;
        }
    }

}
