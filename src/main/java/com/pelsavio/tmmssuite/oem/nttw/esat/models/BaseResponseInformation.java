/*
 * Serializable holder for a request ID, company ID and integer result code, which each response
 * wrapper in this package carries as its base information.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;

public final class BaseResponseInformation implements Serializable {
	private static final long serialVersionUID = 7104148599413466672L;
	
	public String requestID;
	public String companyID;
	public int resultCode;
	
	/**
	 * Unset state is both IDs null and a result code of zero.
	 */
	public BaseResponseInformation() {
		requestID = null;
		companyID = null;
		resultCode = 0;
	}
	
	public BaseResponseInformation(String requestID, String companyID, int result) {
		this.requestID = requestID;
		this.companyID = companyID;
		this.resultCode = result;
	}
}
