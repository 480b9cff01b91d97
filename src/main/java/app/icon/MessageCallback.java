/*
 * A single-method callback through which a string message is passed to the listener.
 */
package app.icon;

public interface MessageCallback {
    void onMessage(String str);
}
