/*
 * Takes an agent id, three counts and a status code in a single call.
 */
package app.scan.listener;

public interface EventCallback {
    void report(String agentId, int count, int read, int failed, int status);
}
