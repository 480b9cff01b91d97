/*
 * Immutable event carrying only the order ID of a successful license-setting call.
 */
package com.pelsavio.tmmssuite.service;

public final class BillingSetLicenseSuccessEvent {
   private final String orderId;

   public BillingSetLicenseSuccessEvent(String orderId) {
      this.orderId = orderId;
   }

   public final String getOrderId() {
      return this.orderId;
   }
}
