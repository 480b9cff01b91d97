package listener;

/** Told when something stops, with the reason as a message. */
public interface StopListener {

    void e(String message);
}
