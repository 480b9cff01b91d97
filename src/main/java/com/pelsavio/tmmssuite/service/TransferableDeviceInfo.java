/*
 * Holds one transferable device or license entry as public fields and orders entries for display.
 * makeSureStringNotNull turns null or literal "null" strings into empty ones, and
 * DisplayComparator calls it on both sides before comparing keys in turn through a Collator,
 * falling back to the seat flag last.
 */
package com.pelsavio.tmmssuite.service;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;

public class TransferableDeviceInfo implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 914504423707983087L;
	public boolean  IsAvailbleSeat;
	public String  TransferType;
	public String  DisplayName;
	public String Serial;
	public String DisplaySerial;
	public String ExpirationDate;
	public String UniqueID;
	public String LicenseGUID;
	public String PID;
	public String VID;
	public String UsedSeatNo;
	public String PSSRemainDays;
	public String URL;
	public String SalesItemSubID;
	public String ProductName;
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TransferableDeviceInfo [")
		.append("IsAvailbleSeat=").append(IsAvailbleSeat)
		.append(", TransferType=").append(TransferType)
		.append(", DisplayName=").append(DisplayName)
		.append(", Serial=").append(Serial)
		.append(", DisplaySerial=").append(DisplaySerial)
		.append(", ExpirationDate=").append(ExpirationDate)
		.append(", UniqueID=").append(UniqueID)
		.append(", LicenseGUID=").append(LicenseGUID)
		.append(", PID=").append(PID)
		.append(", VID=").append(VID)
		.append(", UsedSeatNo=").append(UsedSeatNo)
		.append(", PSSRemainDays=").append(PSSRemainDays)
		.append(", URL=").append(URL)
		.append(", SalesItemSubID=").append(SalesItemSubID)
		.append(", ProductName=").append(ProductName)
		.append("]");
		
		return sb.toString();
	}
	
	/**
	 * Treats both a real null and the text "null" in any letter case as missing, e.g. "NULL"
	 * returns true.
	 */
	private boolean isNull(String s) {
		return s == null || s.equalsIgnoreCase("null");
	}
	
	public boolean isMobileDevice() {
		// Matches "1" or "4" exactly without trimming, so " 1" is not a mobile device, unlike
		// isTiLicense which trims.
		return !TextUtils.isEmpty(TransferType) && (TransferType.equals("1") || TransferType.equals("4"));
	}
	
	/**
	 * A null or empty TransferType counts as a TI license; e.g. " 0 " trims to "0" and returns
	 * false, while "4" returns true.
	 */
	public boolean isTiLicense() {
		// transfer types "0" and "1" are not TI licenses
		if (!TextUtils.isEmpty(TransferType)) {
			String tmp = TransferType.trim();	
			if (tmp.equals("0") || tmp.equals("1") )
				return false;
		}
		return true;
	}
	
	/**
	 * Rewrites the fields in place, so calling it from the comparator changes the objects being
	 * sorted; IsAvailbleSeat is left alone.
	 */
	public void makeSureStringNotNull() {
		if (isNull(TransferType))
			TransferType = "";
		if (isNull(DisplayName))
			DisplayName = "";
		if (isNull(Serial))
			Serial = "";
		if (isNull(DisplaySerial))
			DisplaySerial = "";
		if (isNull(ExpirationDate))
			ExpirationDate = "";
		if (isNull(UniqueID))
			UniqueID = "";
		if (isNull(LicenseGUID))
			LicenseGUID = "";
		if (isNull(PID))
			PID = "";
		if (isNull(VID))
			VID = "";
		if (isNull(UsedSeatNo))
			UsedSeatNo = "";
		if (isNull(PSSRemainDays))
			PSSRemainDays = "";
		if (isNull(URL))
			URL = "";
		if (isNull(SalesItemSubID))
			SalesItemSubID = "";
		if (isNull(ProductName))
			ProductName = "";
	}
	
	public static final class DisplayComparator implements Comparator<TransferableDeviceInfo> {
		@Override
		public int compare(TransferableDeviceInfo lhs, TransferableDeviceInfo rhs) {
			// sort by license type->serial->display serial->product name->expire time
			Collator collator = Collator.getInstance();
			lhs.makeSureStringNotNull();
			rhs.makeSureStringNotNull();
			int c = 0;
			// The flags are compared as the strings "false" and "true", so with a collator that
			// orders f before t, non-TI entries sort first.
			String lDevice = lhs.isTiLicense()+""; // to string
			String rDevice = rhs.isTiLicense()+"";
			c = collator.compare(lDevice, rDevice);
			if(c != 0) {
				return c;
			}
			c = collator.compare(lhs.Serial, rhs.Serial);
			if(c != 0) {
				return c;
			}
			c = collator.compare(lhs.DisplaySerial, rhs.DisplaySerial);
			if(c != 0) {
				return c;
			}
			c = collator.compare(lhs.ProductName, rhs.ProductName);
			if(c != 0) {
				return c;
			}
			c = collator.compare(lhs.ExpirationDate, rhs.ExpirationDate);
			if(c != 0) {
				return c;
			}
			// When every key matches, an entry with an available seat sorts first; this method
			// never returns 0, even for an entry compared with itself.
			if (lhs.IsAvailbleSeat) {
				return -1;
			}
			return 1;
		}
	}
}
