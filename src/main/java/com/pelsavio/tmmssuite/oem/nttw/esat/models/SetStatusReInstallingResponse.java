/*
 * Serializable pair of a BaseResponseInformation and a CustomerInformation. The no-argument
 * constructor leaves both public fields null, so callers cannot assume either is set.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;

public final class SetStatusReInstallingResponse implements Serializable {
	private static final long serialVersionUID = -4576093910805448387L;
	
	public BaseResponseInformation baseResponseInfo;
	public CustomerInformation customerInfo;
	
	public SetStatusReInstallingResponse() {
		baseResponseInfo = null;
		customerInfo = null;
	}
	
	public SetStatusReInstallingResponse(BaseResponseInformation base, CustomerInformation customer) {
		this.baseResponseInfo = base;
		this.customerInfo = customer;
	}
}
