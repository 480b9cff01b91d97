package app.phone;

import java.util.ArrayList;

import com.google.gson.internal.bind.RuntimeHelpers;

/**
 * Request payload; both numbers and type are checked for null on construction. Requests held while
 * the access token is refreshed are re-posted oldest first.
 */
public final class NumbersRequest implements Comparable<NumbersRequest> {
    public final ArrayList numbers; public final String type;
    public final long requestTime = System.currentTimeMillis();
    public NumbersRequest(String type, ArrayList numbers) {
        RuntimeHelpers.j(numbers, "numbers"); RuntimeHelpers.j(type, "type");
        this.numbers = numbers; this.type = type;
    }

    @Override
    public int compareTo(NumbersRequest other) {
        return Long.compare(this.requestTime, other.requestTime);
    }
}
