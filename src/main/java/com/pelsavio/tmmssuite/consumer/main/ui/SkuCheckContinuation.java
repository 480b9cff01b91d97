/*
 * Runs, as a coroutine body, the step after the SKU check for PurchasePresenter, with the billing
 * result, SKU list and accounting list captured. Checks run in order. A nonzero billing response
 * code shows billing unreachable. A null or empty SKU list reports load error 7600501. Otherwise
 * the collected list is bound to the view and then replaces the presenter's skuList, which
 * PurchaseSelectListener uses as its page count.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import com.pelsavio.tmmssuite.service.ProductInfoItem;

import billing.BillingResult;
import casts.TypeChecks;
import result.ResultUtils;
import app.core2.TmmsLogger2;
import coroutine.SuspendLambda;
import runtime.UnitValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

public final class SkuCheckContinuation extends SuspendLambda implements functions.SuspendFunction2 {
    public final ArrayList<ProductInfoItem> $accounting;
    public final BillingResult $playResult;
    public final List $skuList;
    public final PurchasePresenter this$0;

    public SkuCheckContinuation(BillingResult playResult, PurchasePresenter purchasePresenter, List list, ArrayList<ProductInfoItem> list2, continuation.Continuation2 continuation2) {
        super(2, continuation2);
        this.$playResult = playResult;
        this.this$0 = purchasePresenter;
        this.$skuList = list;
        this.$accounting = list2;
    }

    @Override
    public final continuation.Continuation2 create(Object obj, continuation.Continuation2 continuation) {
        return new SkuCheckContinuation(this.$playResult, this.this$0, this.$skuList, this.$accounting, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((SkuCheckContinuation) create((CoroutineScope) obj, (continuation.Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultUtils.throwOnFailure(obj);
        // Any nonzero code stops here, before the SKU list is looked at.
        if (this.$playResult.responseCode != 0) {
            ((PurchaseActivity) this.this$0.view).showBillingUnreachable(this.$playResult.responseCode);
            TmmsLogger2.errorTagged("PurchaseActivityPresenter", "sku checking failed, play service error " + this.$playResult.responseCode);
        } else if (this.$skuList == null || this.$skuList.isEmpty()) {
            ((PurchaseActivity) this.this$0.view).onLoadError(7600501);
            TmmsLogger2.errorTagged("PurchaseActivityPresenter", "sku checking failed, no result returned");
        } else {
            TmmsLogger2.errorTagged("PurchaseActivityPresenter", "sku checking completed.");
            List<ProductInfoItem> list = this.$accounting;
            List list2 = this.$skuList;
            ArrayList arrayList = new ArrayList();
            // Each SKU element is checked once for each accounting item; 3 accounting items and 4
            // SKUs give 12 checks.
            for (ProductInfoItem productInfoItem : list) {
                for (Object obj2 : list2) {
                    TypeChecks.verify(obj2);
                }
            }
            new HashSet<>();
            List list3 = new ArrayList();
            Iterator it = arrayList.iterator();
            while (true) {
                if (it.hasNext()) {
                    TypeChecks.verify(it.next());
                    throw null;
                }
                break;
            }
            ((PurchaseActivity) this.this$0.view).bindSkus(list3);
            // The list is cleared before adding, so the presenter holds exactly what was bound and
            // keeps no earlier entries.
            this.this$0.skuList.clear();
            this.this$0.skuList.addAll(list3);
        }
        return UnitValue.INSTANCE;
    }
}
