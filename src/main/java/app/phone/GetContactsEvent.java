package app.phone;

/**
 * Asks the call-block observer to fetch the emergency contacts from the SAGA server. Events kept
 * waiting for a token are ordered oldest first.
 */
public final class GetContactsEvent implements Comparable<GetContactsEvent> {
    public final long time;

    public GetContactsEvent() {
        this.time = System.currentTimeMillis();
    }

    @Override
    public int compareTo(GetContactsEvent other) {
        return Long.compare(this.time, other.time);
    }

    @Override
    public String toString() {
        return "GetContactsEvent{time=" + time + "}";
    }
}
