/*
 * Reports each subscription notification to the tracker once, and remembers which ones were sent
 * in a persistent MMKV store. trackFromJson parses an array of notifications and, for each one,
 * rebuilds the list of sent keys from the tracked_records entry. For an unseen key it records the
 * key through markTracked and then reports an event name mapped from the notification type. A key
 * joins event time and type, so the same type at another time counts as new.
 */
package billing;

import ui.CollectionUtils2;
import app.readonly.ContainsHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.mmkv.MMKV;
import com.pelsavio.tmmssuite.license.IAPNotificationType;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import app.core2.AppGlobals;

import java.util.ArrayList;

public abstract class PaymentStatusTracker {

    public static final MMKV store;

    static {
        // The store is opened under payment_status_records once, when the class loads, and both
        // methods share it.
        MMKV mmkv = MMKV.x("payment_status_records");
        com.google.gson.internal.bind.RuntimeHelpers.g(mmkv);
        store = mmkv;
    }

    /**
     * tracked记录
     */
    public static void markTracked(IAPNotificationType type) {
        // The stored JSON array is parsed, nulls are dropped, the key is appended and the whole
        // array is written back. No duplicate check is made here, so callers check first. An
        // exception before the write leaves the stored list as it was and is only printed.
        try {
            Gson gson = new GsonBuilder().create();
            String[] list = (String[]) gson.fromJson(store.i("tracked_records"), String[].class);
            ArrayList<String> mutableList = ContainsHelper.toMutableList(list);
            CollectionUtils2.removeNullItems(mutableList);
            mutableList.add(notificationKey(type));
            store.q("tracked_records", new GsonBuilder().create().toJson(mutableList));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static final void trackFromJson(String json) {
        try {
            GsonBuilder builder = new GsonBuilder();
            GsonBuilder galeryBuilder = builder;
            Gson gson = galeryBuilder.create();
            // If json is null, fromJson yields null and nothing is reported. Malformed JSON throws
            // into the outer catch.
            IAPNotificationType[] list = (IAPNotificationType[]) gson.fromJson(json, IAPNotificationType[].class);
            if (list != null) {
                for (IAPNotificationType type : list) {
                    String key = notificationKey(type);
                    ArrayList<String> trackedList;
                    // The tracked list is re-read for every notification, so a key that
                    // markTracked added earlier in this loop stops a duplicate later in the same
                    // array. If reading fails, the list is taken as empty and the notification is
                    // treated as new.
                    try {
                        Gson gson2 = new GsonBuilder().create();
                        String[] list2 = (String[]) gson2.fromJson(store.i("tracked_records"), String[].class);
                        trackedList = ContainsHelper.toMutableList(list2);
                        CollectionUtils2.removeNullItems(trackedList);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        trackedList = new ArrayList<>();
                    }
                    // Each notification is reported only once
                    if (!trackedList.contains(key)) {
                        // The key is stored before the report, so an exception while reporting
                        // will not lead to a resend later. That exception goes to the outer catch,
                        // which skips the rest of the array.
                        markTracked(type);
                        FireBaseTracker fireBaseTracker = FireBaseTracker.getInstance(AppGlobals.appContext);
                        String notificationType = type.getNotificationType();
                        String str;
                        // Example: SUBSCRIPTION_RENEWED maps to EV_Subs_Renewed. A type that is
                        // not listed gets a null event name but is still reported with its raw
                        // type and time.
                        switch (notificationType) {
                            case "SUBSCRIPTION_PURCHASED":
                                str = "EV_Subs_Purchased";
                                break;
                            case "SUBSCRIPTION_IN_GRACE_PERIOD":
                                str = "EV_Subs_In_Grace_Period";
                                break;
                            case "SUBSCRIPTION_ON_HOLD":
                                str = "EV_Subs_On_Hold";
                                break;
                            case "SUBSCRIPTION_PAUSED":
                                str = "EV_Subs_Paused";
                                break;
                            case "SUBSCRIPTION_RECOVERED":
                                str = "EV_Subs_Recovered";
                                break;
                            case "SUBSCRIPTION_CANCELED":
                                str = "EV_Subs_Canceled";
                                break;
                            case "SUBSCRIPTION_RENEWED":
                                str = "EV_Subs_Renewed";
                                break;
                            default:
                                str = null;
                                break;
                        }
                        fireBaseTracker.trackBillingSubsStatus(str, type.getEventTimeMillis(), type.getNotificationType());
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static String notificationKey(IAPNotificationType type) {
        // Example: event time 1700 with type SUBSCRIPTION_PAUSED gives the key
        // 1700_SUBSCRIPTION_PAUSED.
        return type.getEventTimeMillis() + "_" + type.getNotificationType();
    }
}
