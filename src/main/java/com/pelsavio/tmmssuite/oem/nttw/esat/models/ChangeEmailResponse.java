/*
 * Serializable pair of a BaseResponseInformation and a CustomerInformation. The no-argument
 * constructor leaves both public fields null, so callers cannot assume either is set.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;

public class ChangeEmailResponse implements Serializable{
	private static final long serialVersionUID = 7107274594143753400L;
	
	public BaseResponseInformation baseResponseInfo;
	public CustomerInformation customerInfo;
	
	public ChangeEmailResponse() {
		baseResponseInfo = null;
		customerInfo = null;
	}
	
	public ChangeEmailResponse(BaseResponseInformation base, CustomerInformation customer) {
		this.baseResponseInfo = base;
		this.customerInfo = customer;
	}
}
