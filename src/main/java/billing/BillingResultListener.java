package billing;

/** Told the outcome of a billing request (such as a SKU lookup). */
public interface BillingResultListener {
    void onResult(BillingResult billingResult);
}
