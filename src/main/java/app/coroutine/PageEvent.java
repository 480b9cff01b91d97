/*
 * Keeps a list of processing order strings as a JSON array in the MMKV store
 * billing_data_storage_kv, under the key processing_orders, and reads one intro flag from the same
 * store. loadProcessingOrders parses the stored array into a mutable list. It falls back to an
 * empty list when the value is empty or anything throws. saveProcessingOrders writes the list back
 * as JSON. The store is opened once, in the static initializer.
 */
package app.coroutine;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.RuntimeHelpers;

import app.readonly.ContainsHelper;
import ui.CollectionUtils2;

public abstract class PageEvent
{
    public static final MMKV kv;
    
    static {
        final MMKV mmkv = MMKV.x("billing_data_storage_kv");
        RuntimeHelpers.g(mmkv);
        kv = mmkv;
    }
    
    public static final ArrayList loadProcessingOrders() {
        ArrayList list;
        try {
            final MMKV kv = PageEvent.kv;
            final String stored = kv.j("processing_orders", "");
            if ((stored == null ? "" : stored).length() == 0) {
                list = new ArrayList();
            }
            else {
                final Gson gson = new GsonBuilder().create();
                final String json = kv.j("processing_orders", "");
                list = ContainsHelper.toMutableList(gson.fromJson(json != null ? json : "", String[].class));
                // the distinct copy is not used
                CollectionUtils2.distinct(list);
            }
        }
        catch (Throwable t) {
            // Malformed JSON or any other throwable is printed and becomes an empty list, so a
            // corrupt entry reads as no orders.
            t.printStackTrace();
            list = new ArrayList();
        }
        return list;
    }
    
    public static final void saveProcessingOrders(final ArrayList list) {
        // The list goes through CollectionUtils2.distinct before Gson turns it into a JSON array
        // string.
        PageEvent.kv.q("processing_orders", new GsonBuilder().create().toJson(CollectionUtils2.distinct(list)));
    }
    
    public static final boolean isIntroForced() {
        // Defaults to false when enableIntroByForce was never written.
        return PageEvent.kv.d("enableIntroByForce", false);
    }

    /** A forced intro offer is shown even when its SKU was used before. */
    public static final boolean skipsUsedSkuCheck() {
        return isIntroForced();
    }
}
