/*
 * Keeps call-block settings in one MMKV store, which is opened once when the class loads. The
 * emergency contact list is converted to and from a JSON array held under the single key
 * "emergency_contacts". Each read builds a fresh list from that text, and each write replaces the
 * whole text. updateEmergencyContacts writes first and then posts UpdateContactsEvent. Pattern
 * dates are read from keys that share one prefix.
 */
package callblock;

import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import eventbus.EventBus;

import app.phone.UpdateContactsEvent;

public abstract class CallBlockStore {
    /**
     * Assigned in the static block, so every method here works on the same store from the first
     * use of the class onward.
     */
    public static final MMKV prefs;

    static {
        MMKV kv = MMKV.mmkvWithID(
                "callblock_mmkv"
        );
        prefs = kv;
    }

    /**
     * Returns a new list on each call. Changes to that list reach the store only through
     * saveEmergencyContacts or updateEmergencyContacts.
     */
    public static final ArrayList<EmergencyContact> getEmergencyContacts() {
        ArrayList<EmergencyContact> list = new ArrayList<>();
        JSONArray ja;

        // If the stored value is missing or is not a JSON array, the parse throws and an empty
        // list is returned.
        try {
            ja = new JSONArray(
                    prefs.getString("emergency_contacts", "")
            );
        } catch (Exception ignored) {
            return list;
        }

        int size = ja.length();
        for (int i = 0; i < size; i++) {
            JSONObject jo;
            try {
                jo = ja.getJSONObject(
                        i
                );
            } catch (Exception ignored) {
                // Stop at the first entry that is not an object
                return list;
            }

            // Each field falls back to an empty string when its key is absent. For example,
            // {"number":"123"} gives a contact with empty names and number 123.
            String firstName = "";
            try {
                firstName = jo.getString(
                        "first_name"
                );
            } catch (Exception ignored) {
            }

            String lastName = "";
            try {
                lastName = jo.getString(
                        "last_name"
                );
            } catch (Exception ignored) {
            }

            String number = "";
            try {
                number = jo.getString(
                        "number"
                );
            } catch (Exception ignored) {
            }

            // Entries before a non-object entry are kept. For example, [{...}, 5, {...}] yields
            // only the first contact.
            list.add(
                    new EmergencyContact(
                            firstName
                            , lastName
                            , number
                    )
            );
        }
        return list;
    }

    /**
     * Replaces the stored list as a whole, and an empty list stores "[]". Only the three text
     * fields are written, so selected reads back as false. A null field is left out of its object
     * and reads back as an empty string.
     */
    public static final void saveEmergencyContacts(
            ArrayList<EmergencyContact> list
    ) {
        MMKV mmkv = prefs;
        JSONArray ja = new JSONArray();

        for (EmergencyContact ec : list) {
            JSONObject jo = new JSONObject();
            try {
                jo.put(
                        "first_name"
                        , ec.firstName
                );
                jo.put(
                        "last_name"
                        , ec.lastName
                );
                jo.put(
                        "number"
                        , ec.number
                );
            } catch (Exception ignored) {
            }
            ja.put(
                    jo
            );
        }
        mmkv.putString(
                "emergency_contacts"
                , ja.toString()
        );
    }

    /**
     * Reads "last_pattern_date_" plus the key. For example, key "abc" reads
     * "last_pattern_date_abc", and an empty string comes back when nothing is stored. A null key
     * throws from concat.
     */
    public static final String getLastPatternDate(
            String key
    ) {
        return prefs.getString(
                "last_pattern_date_".concat(
                        key
                )
                , ""
        );
    }

    /**
     * Saving comes before posting, so a subscriber that reloads contacts when it gets the event
     * reads the new list.
     */
    public static final void updateEmergencyContacts(
            ArrayList<EmergencyContact> list
    ) {
        saveEmergencyContacts(
                list
        );
        EventBus.getDefault().post(
                new UpdateContactsEvent()
        );
    }
}
