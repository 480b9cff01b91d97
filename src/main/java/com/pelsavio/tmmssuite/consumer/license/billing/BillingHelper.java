package com.pelsavio.tmmssuite.consumer.license.billing;

import java.util.ArrayList;

import app.core2.TmmsLogger2;
import app.coroutine.BillingManager;
import app.coroutine.PageEvent;

/**
 * Recovery of store orders that were bought but whose licence was not set yet (kept in the
 * billing store's "processing_orders" list until the server confirms them).
 */
public final class BillingHelper {
    private BillingHelper() {
    }

    /** With orders still unhandled, the store's purchases are read again so they are sent on. */
    public static void recoverUnhandled(String trigger) {
        ArrayList orders = PageEvent.loadProcessingOrders();
        TmmsLogger2.errorTagged("TMMSBillingManager", "recover unhandled orders (" + trigger + "): " + orders);
        if (!orders.isEmpty()) {
            BillingManager.refresh(trigger);
        }
    }
}
