package app.phone;

import java.util.ArrayList;

import com.google.gson.internal.bind.a_2;

/**
 * Request payload; both numbers and type are checked for null on construction.
 */
public final class NumbersRequest {
    public final ArrayList numbers; public final String type;
    public NumbersRequest(String type, ArrayList numbers) {
        a_2.j(numbers, "numbers"); a_2.j(type, "type");
        this.numbers = numbers; this.type = type;
    }
}
