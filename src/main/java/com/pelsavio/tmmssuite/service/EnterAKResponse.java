/*
 * Serializable result holder whose one field, isOverSeat, starts as false.
 */
package com.pelsavio.tmmssuite.service;

import java.io.Serializable;

public class EnterAKResponse implements Serializable {
	
	private static final long serialVersionUID = -4366718996719878457L;
	public boolean isOverSeat = false;
		
	public EnterAKResponse() {
		super();
	}	

}
