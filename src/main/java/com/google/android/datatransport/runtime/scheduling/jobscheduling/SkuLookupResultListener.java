package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.os.Handler;
import android.os.Looper;

import com.pelsavio.tmmssuite.consumer.main.ui.ExtendProtection;
import com.pelsavio.tmmssuite.consumer.main.ui.PurchaseActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.PurchasePresenter;
import com.pelsavio.tmmssuite.consumer.main.ui.SkuCheckContinuation;

import java.util.ArrayList;
import java.util.List;

import app.callbacks2.TaskRunnable;
import app.core2.TmmsLogger2;
import billing.BillingResult;
import billing.BillingResultListener;
import billing.SkuCache;
import runtime.UnitValue;

/**
 * The answer of the app store to a SKU lookup of the purchase screens; id picks the screen. The
 * store's details of the SKUs are in SkuCache.
 * 1: ExtendProtection (value: its ProductInfoItem[]) fills its SKU rows (TaskRunnable kind 2);
 * 4: PurchasePresenter (value: its product list) checks the SKUs (SkuCheckContinuation);
 * 3: PurchasePresenter of the OOT page (value: the app context) shows the trial offer or the error.
 * All of them touch views, so they run on the main thread.
 */
public final class SkuLookupResultListener implements BillingResultListener {
    public final int id;
    public final Object owner;
    public final Object value;

    public SkuLookupResultListener(int id, Object owner, Object value) {
        this.id = id;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onResult(final BillingResult billingResult) {
        final List details = new ArrayList(SkuCache.skuMap.values());
        switch (id) {
            case 1: {
                ExtendProtection extendProtection = (ExtendProtection) owner;
                extendProtection.runOnUiThread(new TaskRunnable(extendProtection, billingResult, details, value, 2));
                return;
            }
            case 4: {
                final PurchasePresenter presenter = (PurchasePresenter) owner;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new SkuCheckContinuation(billingResult, presenter, details, (ArrayList) value, null)
                                .invokeSuspend(UnitValue.INSTANCE);
                    }
                });
                return;
            }
            case 3: {
                final PurchasePresenter presenter = (PurchasePresenter) owner;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PurchaseActivity activity = (PurchaseActivity) presenter.view;
                        if (billingResult.responseCode != 0) {
                            TmmsLogger2.errorTagged("PurchaseActivityPresenter", "trial sku query failed " + billingResult.responseCode);
                            activity.showBillingUnreachable(billingResult.responseCode);
                        } else if (details.isEmpty()) {
                            activity.onLoadError(7600501);
                        } else {
                            activity.hideProgressDialog();
                            activity.updateViewState(true);
                        }
                    }
                });
                return;
            }
            default:
                TmmsLogger2.errorTagged("SkuLookupResultListener", "unknown SKU result id " + id + ": " + billingResult);
        }
    }
}
