/*
 * Per-app scan record. The two-argument constructor zeroes the counters and stamps the start time
 * from the current clock. The no-argument one leaves every field at its default.
 */
package app.scanresult;

public final class ScanSession
{
    public int riskLevel;
    public String packageName;
    public String appName;
    public int fileCount;
    public int scanCount;
    public int threatCount;
    public long startTimeMillis;

    public ScanSession(String packageName, String appName)
    {
        this.packageName = packageName;
        this.appName = appName;
        this.scanCount = 0;
        this.threatCount = 0;
        this.riskLevel = 0;
        this.fileCount = 0;
        this.startTimeMillis = System.currentTimeMillis();
    }

    public ScanSession()
    {
    }
}
