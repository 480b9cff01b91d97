/*
 * Serializable record of one serial with its status, grants and device details, ordered by status
 * priority and then by serial ID. SerialStatus carries a sort priority plus string and color
 * resource IDs for each status, and compareTo reads the priority from both operands.
 * fillDeviceInfo rebuilds deviceInfo through DeviceInformationFactory.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.models;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.DeviceInformationFactory;

import java.io.Serializable;
import java.util.Date;

public final class SecuritySerial implements Serializable, Comparable<SecuritySerial> {
	private static final long serialVersionUID = -6170091039114299362L;
	
	public enum SerialStatus {
		/**
		 * Built by the no-argument constructor, so it keeps priority Integer.MAX_VALUE and zero
		 * resource IDs, and sorts after every other status.
		 */
		SERIAL_STATUS_UNKNOWN,
		/**
		 * Priorities do not follow declaration order: waiting-install at 1 sorts first, and
		 * waiting-registration at 5 comes after re-installing at 4.
		 */
		SERIAL_STATUS_WAITING_REGISTRATION(5, R.string.serial_status_waiting_registration, R.color.nttw_status0),
		SERIAL_STATUS_WAITING_INSTALL(1, R.string.serial_status_waiting_install, R.color.nttw_status1),
		SERIAL_STATUS_INSTALLING(2, R.string.serial_status_installing, R.color.nttw_status2),
		SERIAL_STATUS_ACTIVE(3, R.string.serial_status_active, R.color.nttw_status3),
		SERIAL_STATUS_RE_INSTALLING(4, R.string.serial_status_reinstalling, R.color.nttw_status4),
		SERIAL_STATUS_STOP(6, R.string.serial_status_stop, R.color.nttw_status5);
		
		// sort priority, lower values sort first
		private int mSortPriority = Integer.MAX_VALUE;		
		// status description
		private int mTextId = 0;
		// status color
		private int mColorId = 0;

		SerialStatus() {
			;
		}
		
		SerialStatus(int priority, int textId, int colorId) {
			this.mSortPriority = priority;
			this.mTextId = textId;
			this.mColorId = colorId;
		}
		
		public int getColorId() {
			return mColorId;
		}

		public int getSortPriority() {
			return mSortPriority;
		}
		
		public int getTextId() {
			return mTextId;
		}
	}
	
	public String serialID;
	public String nickName;
	public SerialStatus serialStatus;
	// Contract end date
	public Date constructionEndDate;
	public String mailAddressSN;
	public boolean grantGetMailAddress;
	public boolean grantGetPcInfo;
	public boolean grantExtraFunction;
	public DeviceInformation deviceInfo;
	
	public SecuritySerial() {
		serialID = null;
		nickName = null;
		serialStatus = null;
		constructionEndDate = null;
		mailAddressSN = null;
		grantGetMailAddress = false;
		grantGetPcInfo = false;
		grantExtraFunction = false;
		deviceInfo = null;
	}
	
	@Override
	public int compareTo(SecuritySerial another) {
		// Every priority lies between 1 and Integer.MAX_VALUE, so the subtraction cannot overflow.
		// For example, ACTIVE (3) against STOP (6) gives -3, which puts ACTIVE first. A null
		// status on either serial throws NullPointerException.
		int priority = serialStatus.getSortPriority() - another.serialStatus.getSortPriority();
		if (priority != 0) {
			return priority;
		} else {
			// Equal priorities fall back to the string order of serial IDs.
			return serialID.compareTo(another.serialID);
		}
	}
	
	public SecuritySerial(String serialID, String nickName, SerialStatus status, Date contactEndDate, 
			String mailAddress, boolean getMailAddress, boolean getPCInfo, 
			boolean extrafunction, DeviceInformation device) {
		this.serialID = serialID;
		this.nickName = nickName;		
		this.serialStatus = status;
		this.constructionEndDate = contactEndDate;
		this.mailAddressSN = mailAddress;
		this.grantGetMailAddress = getMailAddress;
		this.grantGetPcInfo = getPCInfo;
		this.grantExtraFunction = extrafunction;
		this.deviceInfo = device;
	}
	
	/**
	 * Uses the argument, not the current grant: true loads tmmsInfo and false loads emptyInfo,
	 * both keyed by serialNum. Either way, grantExtraFunction becomes true.
	 */
	public void fillDeviceInfo(String serialNum, boolean grantGetPCInfo) {
		this.deviceInfo = grantGetPCInfo ? DeviceInformationFactory.tmmsInfo(serialNum) : DeviceInformationFactory.emptyInfo(serialNum);
		this.grantGetPcInfo = grantGetPCInfo;
		grantExtraFunction = true;
	}
}
