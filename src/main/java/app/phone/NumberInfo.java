/*
 * Holder for a phone number with its type and category strings. Each argument is passed with its
 * name to RuntimeHelpers.j before the final fields are set.
 */
package app.phone;

import com.google.gson.internal.bind.RuntimeHelpers;

public final class NumberInfo {
    public final String number; public final String type; public final String category;
    public NumberInfo(String number, String type, String category) {
        RuntimeHelpers.j(number, "number"); RuntimeHelpers.j(type, "type"); RuntimeHelpers.j(category, "category");
        this.number = number; this.type = type; this.category = category;
    }
}
