/*
 * Answers a SKU query for IntroPricePopChecker by logging it as failed and passing Boolean.FALSE
 * to the stored callback, whatever the result holds; the response code appears only in the log
 * text.
 */
package app.coroutine;

import app.core2.TmmsLogger2;

import billing.BillingResult;
import billing.BillingResultListener;

import kotlin.jvm.functions.Function1;

public final class SkuResultCallback implements BillingResultListener {
    public final IntroPricePopChecker outer;
    public final Function1 cb;

    @Override
    public final void onResult(BillingResult billingResult) {
        Function1 cb = this.cb;
        int responseCode = billingResult.responseCode;
        TmmsLogger2.errorTagged("Intro_Pr_Pop_Check", "ck sku of itp availability: FAILED, ("
                + billingResult.responseCode + "),empty?(true)");
        // cb receives FALSE on every result, including response code 0.
        cb.invoke(Boolean.FALSE);
    }

    public SkuResultCallback(IntroPricePopChecker outer, Function1 cb, String sid) {
        this.outer = outer;
        this.cb = cb;
    }
}
