/*
 * Serializable pair of a BaseResponseInformation and a CustomerInformation. Both public fields
 * start null unless they are supplied through the two-argument constructor.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;

public final class SendDeviceInfoResponse implements Serializable {
	private static final long serialVersionUID = 5975492919913801308L;
	
	public BaseResponseInformation baseResponseInfo;
	public CustomerInformation customerInfo;
	
	public SendDeviceInfoResponse() {
		baseResponseInfo = null;
		customerInfo = null;
	}
	
	public SendDeviceInfoResponse(BaseResponseInformation base, CustomerInformation customer) {
		this.baseResponseInfo = base;
		this.customerInfo = customer;
	}
}
