/*
 * Holds one parsed ps row as strings; toString joins the four fields for logging.
 */
package diagnostics;

public final class ProcessInfo {
    public String processName;
    public String pid;
    public String ppid;
    public String user;

    @Override
    public String toString() {
        return "user=" + this.user + " pid=" + this.pid + " ppid=" + this.ppid + " name=" + this.processName;
    }
}
