/*
 * Data holder for one scanned app's package, billing and origin fields. toString formats every
 * field except enabled into a single line.
 */
package app.scanresult;

public final class AppInfo
{
    public String oriUrl;
    public String oriUrlWeb;
    public String oriLabel;
    public String packageName;
    public int isOri;
    public int billingApp;
    public boolean enabled;

    @Override
    public final String toString()
    {
        return String.format("Pkg:%s, isBillingApp:%s, isOri:%d, oriURL:%s, oriURLWeb:%s, oriLabel:%s", this.packageName,
                this.billingApp, this.isOri, this.oriUrl, this.oriUrlWeb, this.oriLabel);
    }
}
