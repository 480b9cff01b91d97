/*
 * Runs, as a coroutine body, the step after a billing data cache refresh for PurchasePresenter.
 * create copies the captured success flag, presenter and refresh mode into a new instance with a
 * new continuation, and invoke runs invokeSuspend on it. On failure the presenter's view is told
 * billing is unreachable. On success the cached product info is passed to checkSkus with the
 * presenter's displayMode.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import com.pelsavio.tmmssuite.service.ProductInfoItem;

import app.coroutine.BillingCache;
import result.ResultUtils;
import app.core2.TmmsLogger2;
import coroutine.SuspendLambda;
import runtime.UnitValue;
import kotlinx.coroutines.CoroutineScope;

public final class PurchaseCacheRefresher extends SuspendLambda implements functions.SuspendFunction2 {
    public final boolean $success;
    public final PurchasePresenter this$0;
    public final int $refreshMode;

    public PurchaseCacheRefresher(boolean success, PurchasePresenter purchasePresenter, int refreshMode, continuation.Continuation2 continuation2) {
        super(2, continuation2);
        this.$success = success;
        this.this$0 = purchasePresenter;
        this.$refreshMode = refreshMode;
    }

    @Override
    public final continuation.Continuation2 create(Object obj, continuation.Continuation2 continuation) {
        return new PurchaseCacheRefresher(this.$success, this.this$0, this.$refreshMode, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // A fresh instance runs each time, so the captured values are reused but the continuation
        // is new.
        return ((PurchaseCacheRefresher) create((CoroutineScope) obj, (continuation.Continuation2) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure carried in the resumed value is rethrown here, before either branch runs.
        ResultUtils.throwOnFailure(obj);
        // On failure the refresh mode is both shown on the view and written to the log.
        if (!this.$success) {
            ((PurchaseActivity) this.this$0.view).showBillingUnreachable(this.$refreshMode);
            TmmsLogger2.errorTagged("PurchaseActivityPresenter", "data cache refresh failed, " + this.$refreshMode);
        } else {
            // The cache can return null; the log then prints null for the size, and checkSkus
            // receives null too.
            ProductInfoItem[] items = BillingCache.getProductInfo(null);
            TmmsLogger2.errorTagged("PurchaseActivityPresenter", "data cache refreshed, size:" + (items != null ? Integer.valueOf(items.length) : null) + ", mode:" + androidx.work.SharedHelpers.B(this.this$0.displayMode));
            this.this$0.checkSkus(items, this.this$0.displayMode);
        }
        return UnitValue.INSTANCE;
    }
}
