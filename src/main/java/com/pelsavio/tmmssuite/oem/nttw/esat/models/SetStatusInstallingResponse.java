/*
 * Serializable pair of a base result and a customer record. The no-argument constructor leaves
 * both null, and callers fill them in directly.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;

public final class SetStatusInstallingResponse implements Serializable {
	private static final long serialVersionUID = 4746955294935105870L;
	
	public BaseResponseInformation baseResponseInfo;
	public CustomerInformation customerInfo;
	
	public SetStatusInstallingResponse() {
		baseResponseInfo = null;
		customerInfo = null;
	}
	
	public SetStatusInstallingResponse(BaseResponseInformation base, CustomerInformation customer) {
		this.baseResponseInfo = base;
		this.customerInfo = customer;
	}
}
