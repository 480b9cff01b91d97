package asyncnet;

/**
 * Told when a host lookup ends: the error, or the resolved address (an InetAddress) as result.
 */
public interface ConnectCallback {
    void onCompleted(Exception error, Object result);
}
