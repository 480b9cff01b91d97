package events;

/**
 * Posted on the event bus when the account sign-in page of the lost-device lock screen reports an
 * invalid credential, so the lock screen counts one more failed unlock attempt.
 */
public final class CounterEvent {
    public CounterEvent() {
    }
}
