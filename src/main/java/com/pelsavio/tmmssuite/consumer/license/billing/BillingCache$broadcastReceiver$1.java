package com.pelsavio.tmmssuite.consumer.license.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelsavio.tmmssuite.service.JobResult;
import com.pelsavio.tmmssuite.service.ProductInfoItem;

import java.util.ArrayList;
import java.util.Arrays;

import app.coroutine.BillingCache;
import kotlin.coroutines.Continuation;

/**
 * Receives the product-list job results that BillingCache asked for (the job ids in requestJobs): a
 * success fills the cache and resumes the waiting callers with the products; a failure resumes them
 * with no products.
 */
public final class BillingCache$broadcastReceiver$1 extends BroadcastReceiver {
    public static final String ACTION_SUCCESS = "com.pelsavio.tmmssuite.GetProductInfoListRequest.succ";
    public static final String ACTION_ERROR = "com.pelsavio.tmmssuite.GetProductInfoListRequest.erro";

    private boolean registered;

    /**
     * Listens to the job results (local broadcasts) once.
     */
    public synchronized void register(Context context) {
        if (registered || context == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SUCCESS);
        filter.addAction(ACTION_ERROR);
        LocalBroadcastManager.getInstance(context).registerReceiver(this, filter);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JobResult<?> jobResult = JobResult.getJobResult(intent.getExtras());
        if (jobResult != null && jobResult.jobID != null && !BillingCache.requestJobs.remove(jobResult.jobID)) {
            // Another caller's request.
            return;
        }
        ProductInfoItem[] products = null;
        if (ACTION_SUCCESS.equals(intent.getAction()) && jobResult != null && jobResult.result instanceof ProductInfoItem[]) {
            products = (ProductInfoItem[]) jobResult.result;
            synchronized (BillingCache.cachedProducts) {
                BillingCache.cachedProducts.clear();
                BillingCache.cachedProducts.addAll(Arrays.asList(products));
                BillingCache.cacheTime = System.currentTimeMillis();
            }
        }
        resumeWaiting(products);
    }

    @SuppressWarnings("unchecked")
    private static void resumeWaiting(ProductInfoItem[] products) {
        ArrayList<Object> waiting;
        synchronized (BillingCache.pendingCallbacks) {
            waiting = new ArrayList<>(BillingCache.pendingCallbacks);
            BillingCache.pendingCallbacks.clear();
        }
        for (Object callback : waiting) {
            if (callback instanceof Continuation) {
                ((Continuation<Object>) callback).resumeWith(products);
            }
        }
    }
}
