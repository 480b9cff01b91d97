/*
 * Serializable reply that bundles a base result, a customer record, an agreement and a list of
 * SecuritySerial entries.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;
import java.util.ArrayList;

public final class GetAllSerialNumberResponse implements Serializable {
	private static final long serialVersionUID = 626569065842124185L;
	
	public BaseResponseInformation baseResponseInfo = null;
	public CustomerInformation customerInfo = null;
	public SecurityAgreement securityAgreement = null;
	/**
	 * The no-argument form starts with an empty list that callers can add to; the four-argument
	 * constructor replaces it with whatever list is passed, including null.
	 */
	public ArrayList<SecuritySerial> securitySerials = new ArrayList<SecuritySerial>();
	
	public GetAllSerialNumberResponse() {
		;
	}
	
	public GetAllSerialNumberResponse(BaseResponseInformation baseInfo, CustomerInformation customerInfo, 
			SecurityAgreement agreement, ArrayList<SecuritySerial> serials) {
		this.baseResponseInfo = baseInfo;
		this.customerInfo = customerInfo;
		this.securityAgreement = agreement;
		this.securitySerials = serials;
	}
}
