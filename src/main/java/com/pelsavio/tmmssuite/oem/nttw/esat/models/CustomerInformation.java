/*
 * Serializable record of one customer: a common ID string, an integer count, a name and a mail
 * address, all public and mutable.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;

public final class CustomerInformation implements Serializable {
	private static final long serialVersionUID = 5779162423265714880L;
	
	public String ngnCommonID;
	public int basicSerialCount;
	public String customerName;
	public String mailAddressAL;
	
	/**
	 * Unset state is null strings and a zero count, the same values Java would give these fields
	 * by default.
	 */
	public CustomerInformation() {
		ngnCommonID = null;
		basicSerialCount = 0;
		customerName = null;
		mailAddressAL = null;
	}
	
	public CustomerInformation(String ngnID, int basicCount, String name, String mailAddress) {
		this.ngnCommonID = ngnID;
		this.basicSerialCount = basicCount;
		this.customerName = name;
		this.mailAddressAL = mailAddress;
	}
}
