package phone;

/**
 * Posted after a license check found the phone protection (call blocking) entitlement, so the
 * call-block parts update their state.
 */
public final class PhoneEvent {
    public final long time = System.currentTimeMillis();

    @Override
    public String toString() {
        return "PhoneEvent{time=" + time + "}";
    }
}
