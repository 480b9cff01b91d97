/*
 * Serializable description of one agreement: its kind, ID, service type, status and start date,
 * with three nested enums giving the allowed values for the coded fields.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import java.io.Serializable;
import java.util.Date;

public final class SecurityAgreement implements Serializable {
	private static final long serialVersionUID = 5843810537367476859L;
	
	/**
	 * Each enum lists its UNKNOWN constant first, but the no-argument constructor still leaves
	 * these fields null rather than UNKNOWN.
	 */
	public enum Agreement {
		AGREEMENT_ID_UNKNOWN,
		AGREEMENT_ID_BASIC_CONTRACT,
		AGREEMENT_ID_ADDITIONAL_CONTRACT
	}
	
	public enum ServiceType {
		SERVICE_TYPE_UNKNOWN,
		SERVICE_TYPE_CUSTOMIZE_MENU,
		SERVICE_TYPE_SET_MENU
	}
	
	public enum SecurityStatus {
		SECURITY_STATUS_UNKNOWN,
		SECURITY_STATUS_WAITING_REGISTRATION,
		SECURITY_STATUS_ACTIVE,
		SECURITY_STATUS_STOP_SERVICE,
		SECURITY_STATUS_PRE_TENTATIVE_SUBSCRIPTION
	}
	
	public Agreement agreementID;
	public String securityID;
	public ServiceType serviceType;
	public SecurityStatus securityStatus;
	/**
	 * Holds the Date reference it is given, so later changes to that Date object show through
	 * here.
	 */
	public Date dateServiceStart;
	
	public SecurityAgreement() {
		agreementID = null;
		securityID = null;
		serviceType = null;
		securityStatus = null;
		dateServiceStart = null;
	}
	
	public SecurityAgreement(Agreement agreementID, String securityID, ServiceType serviceType, SecurityStatus status, Date startDate) {
		this.agreementID = agreementID;
		this.securityID = securityID;
		this.serviceType = serviceType;
		this.securityStatus = status;
		this.dateServiceStart = startDate;
	}
}
