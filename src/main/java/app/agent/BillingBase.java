package app.agent;

/**
 * The one scan agent handle that the device scan screen keeps while it is open (DeviceScanActivity
 * reads INSTANCE when it is made; the scan itself runs through app.scan3.ScanAgent).
 */
public final class BillingBase {
    public static final BillingBase INSTANCE = new BillingBase();

    private BillingBase() {
    }
}
