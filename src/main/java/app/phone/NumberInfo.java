package app.phone;

import com.google.gson.internal.bind.a_2;

/**
 * All three fields are checked for null on construction.
 */
public final class NumberInfo {
    public final String number; public final String type; public final String category;
    public NumberInfo(String number, String type, String category) {
        a_2.j(number, "number"); a_2.j(type, "type"); a_2.j(category, "category");
        this.number = number; this.type = type; this.category = category;
    }
}
