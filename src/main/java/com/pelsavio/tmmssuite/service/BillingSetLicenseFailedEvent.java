/*
 * Immutable event carrying the details of a failed license-setting call: order ID, response code,
 * error text, job ID and receipt, each set once by the constructor.
 */
package com.pelsavio.tmmssuite.service;

public final class BillingSetLicenseFailedEvent {
   private final String respCode;
   private final String orderId;
   private final String respError;
   private final String receipt;
   private final String jobId;

   /**
    * Parameter order differs from field order: orderId comes first and receipt last, so callers
    * must pass respCode second and jobId fourth.
    */
   public BillingSetLicenseFailedEvent(String orderId, String respCode, String respError, String jobId, String receipt) {
      this.orderId = orderId;
      this.respCode = respCode;
      this.respError = respError;
      this.jobId = jobId;
      this.receipt = receipt;
   }

   public final String getRespCode() {
      return this.respCode;
   }

   public final String getOrderId() {
      return this.orderId;
   }

   public final String getRespError() {
      return this.respError;
   }

   public final String getJobId() {
      return this.jobId;
   }

   public final String getReceipt() {
      return this.receipt;
   }
}
