/*
 * Holds one host name together with an array of its port numbers.
 */
package app.icon;

public final class HostPorts {
    public String host;
    public int[] ports;
}
