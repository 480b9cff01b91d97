/*
 * Turns one XML response string into model objects that callers read back through getters once
 * parse() has run. The constructor only stores the text; parse() then walks the document with a
 * single pull parser held in a field and hands off to a helper for each known section element.
 * Each helper reads child elements until the matching end tag of its own section and writes into
 * the model object that parse() created just before the call. Sections missing from the input
 * leave their getter returning null.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.util.Log;
import android.util.Xml;

import com.pelsavio.tmmssuite.oem.nttw.esat.models.BaseResponseInformation;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.CustomerInformation;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.DeviceInformation;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SecurityAgreement;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SecuritySerial;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Single-use parser for one response: construct with the XML text, call parse() once, then read
 * the getters; parse() and its helpers share the pull parser and model fields, so the class is not
 * built for concurrent use.
 */
public final class EsatResponseParser {
	private static final String TAG = LogTag.of(EsatResponseParser.class);
	
	/**
	 * Element names for the base section; each is matched exactly and case-sensitively with
	 * String.equals.
	 */
	private static final String TAG_BASE_DATA = "BaseData";
	private static final String TAG_ID = "ID";
	private static final String TAG_COMPANY_ID = "CompanyID";
	private static final String TAG_RESULT_CODE = "ResultCode";
	
	/**
	 * Raw result-code strings as they appear in the ResultCode element text; they are only used as
	 * keys of the map below.
	 */
	private static final String ESAT_RESPONSE_CODE_SUCCESS = "0000";
	private static final String ESAT_RESPONSE_CODE_FATAL_ERROR = "9999";
	private static final String ESAT_RESPONSE_CODE_AUTHENTICATION_FAIL = "9991";
	private static final String ESAT_RESPONSE_CODE_ACCESS_SERVICE_IS_VANISHING = "0005";
	private static final String ESAT_RESPONSE_CODE_NICK_NAME_INVALID = "1007";
	private static final String ESAT_RESPONSE_CODE_CONTRACT_STATUS_INVALID = "1003";
	private static final String ESAT_RESPONSE_CODE_SERIAL_STATUS_INVALID = "1006";
	private static final String ESAT_RESPONSE_CODE_SYSTEM_MAINTENANCE = "9990";
	private static final String ESAT_RESPONSE_CODE_FORMAT_INVALID = "0001";
	private static final String ESAT_RESPONSE_CODE_NOT_PROVIDED = "9992";
	private static final String ESAT_RESPONSE_CODE_ACCESS_SERVICE_CONTRACT_NOT_EXISTS = "0002";
	
	/**
	 * Maps each raw result code to the integer stored in BaseResponseInformation.resultCode;
	 * parseBaseData reads it, and a code not present here gets the same value as "9999".
	 */
	private static final HashMap<String, Integer> MAP_ESAT_RESPONSE_CODE = new HashMap<String, Integer>();
	
	static {
		// Eleven entries, one per code constant above, so every listed code has its own distinct
		// integer; for example "1007" maps to 93010005 and "0000" maps to 0.
		MAP_ESAT_RESPONSE_CODE.put(ESAT_RESPONSE_CODE_SUCCESS,
			0);
		MAP_ESAT_RESPONSE_CODE.put(ESAT_RESPONSE_CODE_FATAL_ERROR,
			93010000);
		MAP_ESAT_RESPONSE_CODE.put(ESAT_RESPONSE_CODE_AUTHENTICATION_FAIL,
			93010001);
		MAP_ESAT_RESPONSE_CODE.put( ESAT_RESPONSE_CODE_ACCESS_SERVICE_IS_VANISHING,
			93010002);
		MAP_ESAT_RESPONSE_CODE.put( ESAT_RESPONSE_CODE_CONTRACT_STATUS_INVALID,
			93010003);
		MAP_ESAT_RESPONSE_CODE.put( ESAT_RESPONSE_CODE_SERIAL_STATUS_INVALID,
			93010004);
		MAP_ESAT_RESPONSE_CODE.put( ESAT_RESPONSE_CODE_NICK_NAME_INVALID,
			93010005);
		MAP_ESAT_RESPONSE_CODE.put( ESAT_RESPONSE_CODE_SYSTEM_MAINTENANCE,
			93010006);
		MAP_ESAT_RESPONSE_CODE.put( ESAT_RESPONSE_CODE_FORMAT_INVALID,
			93010007);
		MAP_ESAT_RESPONSE_CODE.put( ESAT_RESPONSE_CODE_NOT_PROVIDED,
			93010008);
		MAP_ESAT_RESPONSE_CODE.put( ESAT_RESPONSE_CODE_ACCESS_SERVICE_CONTRACT_NOT_EXISTS,
			93010009);
	}
	
	/**
	 * Element names for the customer section, matched only while parseCustomerInfo is positioned
	 * inside it.
	 */
	private static final String TAG_CUSTOMER_INFORMATION = "CustomerInformation";
	private static final String TAG_NGN_COMMON_ID = "NgnCommonID";
	private static final String TAG_BASIC_SERIAL_COUNT = "BasicSerialCount";
	private static final String TAG_CUSTOMER_NAME = "CustomerName";
	private static final String TAG_MAIL_ADDRESS_AL = "MailAddressAL";
	
	/**
	 * Attribute names and values for the agreement start tag; attribute values are compared as
	 * exact strings, so " 0" or "00" falls into the unknown branch.
	 */
	private static final String ATTRIBUTE_AGREEMENT_ID = "AgreementID";
	private static final String ATTRIBUTE_SECURITY_ID = "SecurityID";
	private static final String TAG_SECURITY_AGREEMENT = "SecurityAgreement";
	private static final String AGREEMENT_ID_BASIC = "0";
	private static final String AGREEMENT_ID_ADDITIONAL = "1";
	private static final String TAG_SERVICE_TYPE = "ServiceType";
	private static final String SERVICE_TYPE_CUSTOMIZE_MENU = "0";
	private static final String SERVICE_TYPE_SET_MENU = "1";
	private static final String TAG_SECURITY_STATUS = "SecurityStatus";
	private static final String SECURITY_STATUS_WAITING_REGISTRATION = "1";
	private static final String SECURITY_STATUS_ACTIVE = "2";
	private static final String SECURITY_STATUS_STOP_SERVICE = "3";
	private static final String SECURITY_STATUS_PRE_TENTATIVE_SUBSCRIPTION = "4";
	private static final String TAG_DATE_SERVICE_START = "DateServiceStart";
	/**
	 * Patterns tried in this order by parseDate; both use four-digit year, two-digit month and day
	 * and a 24-hour time, differing only in the date separator.
	 */
	private static final String[] ESAT_DATE_FORMATS = new String[] {"yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};
	
	private static final String ATTRIBUTE_SERIAL_ID = "SerialID";
	private static final String TAG_SECURITY_SERIAL = "SecuritySerial";
	private static final String TAG_NICK_NAME = "NickName";
	private static final String TAG_SERIAL_STATUS = "SerialStatus";
	/**
	 * Text values of SerialStatus, compared exactly; any other text becomes SERIAL_STATUS_UNKNOWN.
	 */
	private static final String SERIAL_STATUS_WAITING_REGISTRATION = "0";
	private static final String SERIAL_STATUS_WAITING_INSTALL = "1";
	private static final String SERIAL_STATUS_INSTALLING = "2";
	private static final String SERIAL_STATUS_ACTIVE = "3";
	private static final String SERIAL_STATUS_RE_INSTALLING = "4";
	private static final String SERIAL_STATUS_STOP = "5";
	private static final String TAG_CONSTRUCTION_END_DATE = "ConstructionEndDate";
	private static final String TAG_MAIL_ADDRESS_SN = "MailAddressSN";
	private static final String TAG_GRANT_GET_MAIL_ADDRESS = "GrantGetMailAddress";
	/**
	 * Each grant flag accepts only "1" or "0"; other text is logged and leaves the target field as
	 * it was.
	 */
	private static final String GRANT_GET_MAIL_ADDRESS_ALLOW = "1";
	private static final String GRANT_GET_MAIL_ADDRESS_NOT_ALLOW = "0";
	private static final String TAG_GRANT_GET_PC_INFO = "GrantGetPCInfo";
	private static final String GRANT_GET_PC_INFO_ALLOW = "1";
	private static final String GRANT_GET_PC_INFO_NOT_ALLOW = "0";
	private static final String TAG_GRANT_EXTRA_FUNCTION = "GrantExtraFunction";
	private static final String GRANT_EXTRA_FUNCTION_ALLOW = "1";
	private static final String GRANT_EXTRA_FUNCTION_NOT_ALLOW = "0";

	/**
	 * Element names read inside a serial section and stored in the shared deviceInfo object rather
	 * than in SecuritySerial itself.
	 */
	private static final String TAG_OS_VER_INFO = "OsVerInfo";
	private static final String TAG_CPU_INFO = "CpuInfo";
	private static final String TAG_MEM_INFO = "MemInfo";
	private static final String TAG_HDD_INFO = "HddInfo";
	private static final String TAG_IE_VER_INFO = "IeVerInfo";
	private static final String TAG_ESAT_VER_INFO = "EsatVerInfo";
	private static final String TAG_ST_VER_INFO = "StVerInfo";
	
	/**
	 * Input text handed to the pull parser when parse() starts; it is not read anywhere else.
	 */
	private String esatResponse = null;
	
	/**
	 * Model fields filled by parse() and its helpers; each stays null until its section element is
	 * met.
	 */
	private BaseResponseInformation baseResponseInfo = null;
	private CustomerInformation customerInfo = null;
	private DeviceInformation deviceInfo = null;
	private SecurityAgreement securityAgreement = null;
	/**
	 * Created on the first SecuritySerial element, so it is null when the response has none and
	 * otherwise holds the serials in document order.
	 */
	private ArrayList<SecuritySerial> securitySerials = null;
	
	public BaseResponseInformation getBaseResponseInfo() {
		return baseResponseInfo;
	}

	public CustomerInformation getCustomerInfo() {
		return customerInfo;
	}

	/**
	 * Returns the device info of the last serial parsed, because parse() replaces this field for
	 * every SecuritySerial element.
	 */
	public DeviceInformation getDeviceInfo() {
		return deviceInfo;
	}

	public SecurityAgreement getSecurityAgreement() {
		return securityAgreement;
	}

	public ArrayList<SecuritySerial> getSecuritySerials() {
		return securitySerials;
	}

	/**
	 * Shared cursor: parse() moves it through the top level and each helper advances the same
	 * instance, so helpers must leave it on their section's end tag.
	 */
	private XmlPullParser xmlPullParser = null;
	
	public EsatResponseParser(final String esatResponse) {
		this.esatResponse = esatResponse;
	}
	
	/**
	 * Returns true only when the whole document was read and every section helper succeeded; on
	 * false, models filled before the failure stay set in their fields.
	 */
	public boolean parse() {
		// A fresh parser for each call, fed from the stored string through a StringReader.
		xmlPullParser = Xml.newPullParser();
		try {
			xmlPullParser.setInput(new StringReader(esatResponse));
			
			int eventType = xmlPullParser.getEventType();
			String tagName = null;
			
		    // Top-level scan: only start tags are acted on, and nothing else in the document is
		    // inspected.
		    while (eventType != XmlPullParser.END_DOCUMENT) {
		    	if (eventType == XmlPullParser.START_TAG) {
		    		tagName = xmlPullParser.getName();
		    		// Each branch first creates the target model, because the helper writes into
		    		// the field rather than returning an object.
		    		if(tagName.equals(TAG_BASE_DATA)) {
		    			baseResponseInfo = new BaseResponseInformation();
		    			// After the helper returns, the cursor is on the section's end tag, so the
		    			// next() at the loop bottom moves past the whole section; any element
		    			// nested inside it is not seen here.
		    			boolean result = parseBaseData();
		    			if(!result) {
		    				Log.e(TAG, "parse() - Failed to parse base data");
		    				return false;
		    			}
		    		} else if (tagName.equals(TAG_CUSTOMER_INFORMATION)) {
		    			customerInfo = new CustomerInformation();
		    			boolean result = parseCustomerInfo();
		    			if(!result) {
		    				Log.e(TAG, "parse() - Failed to parse customer information");
		    				return false;
		    			}
		    		} else if (tagName.equals(TAG_SECURITY_AGREEMENT)) {
		    			securityAgreement = new SecurityAgreement();
		    			boolean result = parseSecurityAgreement();
		    			if(!result) {
		    				Log.e(TAG, "parse() - Failed to parse security agreement");
		    				return false;
		    			} 
		    		} else if (tagName.equals(TAG_SECURITY_SERIAL)) {
		    			// The list is created lazily so that getSecuritySerials() stays null when
		    			// no serial element exists.
		    			if(securitySerials == null) {
		    				securitySerials = new ArrayList<SecuritySerial>();
		    			}
		    			SecuritySerial securitySerial = new SecuritySerial();
		    			// Stored in the field before the call, because parseSecuritySerial writes
		    			// the device child elements into this.deviceInfo, not into its argument.
		    			deviceInfo = new DeviceInformation();
		    			boolean result = parseSecuritySerial(securitySerial);
		    			if(!result) {
		    				Log.e(TAG, "parse() - Failed to parse security serials");
		    				return false;
		    			} else {
		    				// Attached only after success, so a serial whose section failed is
		    				// never added to the list.
		    				securitySerial.deviceInfo = deviceInfo;
		    				securitySerials.add(securitySerial);
		    			}
		    		}
		    	}
		    	
		    	// Advancing here also skips text, comments and end tags at the top level.
		    	eventType = xmlPullParser.next();
		    }
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Parse base data element, the field format is below 
	 * <BaseData>
	 * 	<ID>...</ID>
	 * 	<CompanyID>...</CompanyID>
	 * 	<ResultCode>...</ResultCode>
	 * </BaseData>
	 */
	private boolean parseBaseData() {
		// Precondition: the cursor must be on the BaseData start tag; any other position returns
		// false without reading.
		String tagName = null;
		if(!xmlPullParser.getName().equals(TAG_BASE_DATA)) {
			Log.e(TAG,"parseBaseData() - " +
					"Unexpected tag cursor. Tag should be " + 
					TAG_BASE_DATA + " here.");
			return false;
		}
		
		int eventType = 0;
		
		try {
			// Loops until the end tag named BaseData; end tags of child elements keep the loop
			// going because the name test fails. Child elements with other names are skipped.
			while((eventType = xmlPullParser.next()) != XmlPullParser.END_TAG ||
					(!xmlPullParser.getName().equals(TAG_BASE_DATA))) {
				if(eventType == XmlPullParser.START_TAG) {
					tagName = xmlPullParser.getName();
					if(tagName.equals(TAG_ID)) {
						// nextText() returns the element's text and leaves the cursor on that
						// element's end tag, which the loop condition then steps past.
						String requestID = xmlPullParser.nextText();
						baseResponseInfo.requestID = requestID;
					} else if(tagName.equals(TAG_COMPANY_ID)) {
						String companyID = xmlPullParser.nextText();
						baseResponseInfo.companyID = companyID;
					} else if(tagName.equals(TAG_RESULT_CODE)) {
						String esatResponseCodeName = xmlPullParser.nextText();
						// A missing key gives null, so "1007" yields 93010005 while an unlisted
						// text such as "1234" takes the else branch.
						Integer esatResponseCode = MAP_ESAT_RESPONSE_CODE.get(esatResponseCodeName);
						if(esatResponseCode != null) {
							baseResponseInfo.resultCode = esatResponseCode.intValue();
						} else {
							// unknown codes are treated as a fatal error
							baseResponseInfo.resultCode = 93010000;
						}
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Same cursor contract as parseBaseData: starts on the CustomerInformation start tag and ends
	 * on its end tag.
	 */
	private boolean parseCustomerInfo() {
		String tagName = null;
		if(!xmlPullParser.getName().equals(TAG_CUSTOMER_INFORMATION)) {
			Log.e(TAG,"parseCustomerInfo() - " +
					"Unexpected tag cursor. Tag should be " + 
					TAG_CUSTOMER_INFORMATION + " here.");
			return false;
		}
		
		int eventType = 0;
		
		try {
			while((eventType = xmlPullParser.next()) != XmlPullParser.END_TAG ||
					(!xmlPullParser.getName().equals(TAG_CUSTOMER_INFORMATION))) {
				if(eventType == XmlPullParser.START_TAG) {
					tagName = xmlPullParser.getName();
					if(tagName.equals(TAG_NGN_COMMON_ID)) {
						customerInfo.ngnCommonID = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_BASIC_SERIAL_COUNT)) {
						String basicSerialNumberString = xmlPullParser.nextText();
						// An empty element is stored as 0; any other non-numeric text makes
						// Integer.parseInt throw, which escapes this method's catches and makes
						// parse() return false.
						if(!basicSerialNumberString.equals("")) {
							int basicSerialNumber = Integer.parseInt(basicSerialNumberString );
							customerInfo.basicSerialCount = basicSerialNumber;
						} else {
							Log.d(TAG, "parseCustomerInfo() - basic serial number is empty string, " +
									"so put (int)0 into the customerInfo.basicSerialCount.");
							
							customerInfo.basicSerialCount = 0;
						}
					} else if(tagName.equals(TAG_CUSTOMER_NAME)) {
						customerInfo.customerName = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_MAIL_ADDRESS_AL)) {
						customerInfo.mailAddressAL = xmlPullParser.nextText();
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the first successful parse; a date that matches neither pattern is stored as null in
	 * the calling model field.
	 */
	private Date parseDate(String dateString) {
		// tries each supported format in turn; null if none matches
        final String[] formats = ESAT_DATE_FORMATS;
        for (String formatString : formats) {
			// Built per attempt with Locale.US so that parsing does not depend on the device's
			// default locale.
			DateFormat sdf = new SimpleDateFormat(formatString, Locale.US);

			try {
				// parse(String) only needs a matching prefix, so text after the time does not
				// cause a failure, and the default lenient mode accepts out-of-range fields by
				// rolling them over.
				return sdf.parse(dateString);
			} catch (ParseException e) {
				Log.d(TAG, "could not parse " + dateString + " into " + formatString);
			}
        }
        
        Log.w(TAG, "Failed to parse " + dateString);
		return null;
	}
	
	/**
	 * Reads the AgreementID and SecurityID attributes from the start tag first, then the child
	 * elements up to the matching end tag.
	 */
	private boolean parseSecurityAgreement() {
		String tagName = null;
		if(!xmlPullParser.getName().equals(TAG_SECURITY_AGREEMENT)) {
			Log.e(TAG,"parseSecurityAgreement() - " +
					"Unexpected tag cursor. Tag should be " + 
					TAG_SECURITY_AGREEMENT + " here.");
			return false;
		}
		
		int eventType = 0;

		// Attributes must be read now, while the cursor is still on the start tag; once next() is
		// called they are no longer available.
		int attributeCount = xmlPullParser.getAttributeCount();
		for(int i =0; i < attributeCount; i++) {
			String attributeName = xmlPullParser.getAttributeName(i);
			// An AgreementID of "0" gives the basic contract, "1" the additional one, and any
			// other value UNKNOWN; without the attribute the field keeps its initial value.
			if(attributeName.equals(ATTRIBUTE_AGREEMENT_ID)) {
				String attributeValue = xmlPullParser.getAttributeValue(i);
				if(attributeValue.equals(AGREEMENT_ID_BASIC)) {
					securityAgreement.agreementID = SecurityAgreement.Agreement.AGREEMENT_ID_BASIC_CONTRACT;
				} else if (attributeValue.equals(AGREEMENT_ID_ADDITIONAL)){
					securityAgreement.agreementID = SecurityAgreement.Agreement.AGREEMENT_ID_ADDITIONAL_CONTRACT;
				} else {
					securityAgreement.agreementID = SecurityAgreement.Agreement.AGREEMENT_ID_UNKNOWN;
				}
			} else if(attributeName.equals(ATTRIBUTE_SECURITY_ID)) {
				String attributeValue = xmlPullParser.getAttributeValue(i);
				securityAgreement.securityID = attributeValue;
			}
		}
		
		try {
			// Same end condition as the other helpers: stop only at the SecurityAgreement end tag.
			while((eventType = xmlPullParser.next()) != XmlPullParser.END_TAG ||
					(!xmlPullParser.getName().equals(TAG_SECURITY_AGREEMENT))) {
				if(eventType == XmlPullParser.START_TAG) {
					tagName = xmlPullParser.getName();
					if(tagName.equals(TAG_SERVICE_TYPE)) {
						// Like the status below, an empty or unrecognised text maps to the UNKNOWN
						// constant rather than failing the parse.
						String serviceType = xmlPullParser.nextText();
						if(serviceType.equals(SERVICE_TYPE_CUSTOMIZE_MENU)) {
							securityAgreement.serviceType = SecurityAgreement.ServiceType.SERVICE_TYPE_CUSTOMIZE_MENU;
						} else if(serviceType.equals(SERVICE_TYPE_SET_MENU)) {
							securityAgreement.serviceType = SecurityAgreement.ServiceType.SERVICE_TYPE_SET_MENU;
						} else {
							securityAgreement.serviceType = SecurityAgreement.ServiceType.SERVICE_TYPE_UNKNOWN;
						}
					} else if(tagName.equals(TAG_SECURITY_STATUS)) {
						String securityStatus = xmlPullParser.nextText();
						if(securityStatus.equals(SECURITY_STATUS_WAITING_REGISTRATION)) {
							securityAgreement.securityStatus = SecurityAgreement.SecurityStatus.SECURITY_STATUS_WAITING_REGISTRATION;
						} else if (securityStatus.equals(SECURITY_STATUS_ACTIVE)) {
							securityAgreement.securityStatus = SecurityAgreement.SecurityStatus.SECURITY_STATUS_ACTIVE;
						} else if (securityStatus.equals(SECURITY_STATUS_STOP_SERVICE)) {
							securityAgreement.securityStatus = SecurityAgreement.SecurityStatus.SECURITY_STATUS_STOP_SERVICE;
						}  else if (securityStatus.equals(SECURITY_STATUS_PRE_TENTATIVE_SUBSCRIPTION)) {
							securityAgreement.securityStatus = SecurityAgreement.SecurityStatus.SECURITY_STATUS_PRE_TENTATIVE_SUBSCRIPTION;
						} else {
							securityAgreement.securityStatus = SecurityAgreement.SecurityStatus.SECURITY_STATUS_UNKNOWN;
						}
					} else if(tagName.equals(TAG_DATE_SERVICE_START)) {
						String strDate = xmlPullParser.nextText();
						// A date matching neither pattern leaves dateServiceStart null while the
						// section still succeeds.
						securityAgreement.dateServiceStart = parseDate(strDate);
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
	
	/**
	 * Fills the given serial from its attributes and children, and writes the device elements into
	 * this.deviceInfo, which parse() must create first.
	 */
	private boolean parseSecuritySerial(SecuritySerial securitySerial) {
		String tagName = null;
		if(!xmlPullParser.getName().equals(TAG_SECURITY_SERIAL)) {
			Log.e(TAG,"parseSecuritySerial() - " +
					"Unexpected tag cursor. Tag should be " + 
					TAG_SECURITY_SERIAL + " here.");
			return false;
		}
		
		int eventType = 0;

		// Only SerialID is read; other attributes on the start tag are ignored.
		int attributeCount = xmlPullParser.getAttributeCount();
		for(int i =0; i < attributeCount; i++) {
			String attributeName = xmlPullParser.getAttributeName(i);
			if(attributeName.equals(ATTRIBUTE_SERIAL_ID)) {
				String attributeValue = xmlPullParser.getAttributeValue(i);
				securitySerial.serialID = attributeValue;
			}
		}
		
		try {
			// Stops at the SecuritySerial end tag, so each call consumes exactly one serial's
			// section.
			while((eventType = xmlPullParser.next()) != XmlPullParser.END_TAG ||
					(!xmlPullParser.getName().equals(TAG_SECURITY_SERIAL))) {
				if(eventType == XmlPullParser.START_TAG) {
					tagName = xmlPullParser.getName();
					if(tagName.equals(TAG_NICK_NAME)) {
						securitySerial.nickName = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_SERIAL_STATUS)) {
						// Six recognised codes, "0" through "5"; for example "3" gives
						// SERIAL_STATUS_ACTIVE and "6" gives SERIAL_STATUS_UNKNOWN.
						String serialStatus = xmlPullParser.nextText();
						if(serialStatus.equals(SERIAL_STATUS_WAITING_REGISTRATION)) {
							securitySerial.serialStatus = SecuritySerial.SerialStatus.SERIAL_STATUS_WAITING_REGISTRATION;
						} else if (serialStatus.equals(SERIAL_STATUS_WAITING_INSTALL)) {
							securitySerial.serialStatus = SecuritySerial.SerialStatus.SERIAL_STATUS_WAITING_INSTALL;
						} else if (serialStatus.equals(SERIAL_STATUS_INSTALLING)) {
							securitySerial.serialStatus = SecuritySerial.SerialStatus.SERIAL_STATUS_INSTALLING;
						}  else if (serialStatus.equals(SERIAL_STATUS_ACTIVE)) {
							securitySerial.serialStatus = SecuritySerial.SerialStatus.SERIAL_STATUS_ACTIVE;
						} else if (serialStatus.equals(SERIAL_STATUS_RE_INSTALLING)) {
							securitySerial.serialStatus = SecuritySerial.SerialStatus.SERIAL_STATUS_RE_INSTALLING;
						} else if (serialStatus.equals(SERIAL_STATUS_STOP)) {
							securitySerial.serialStatus = SecuritySerial.SerialStatus.SERIAL_STATUS_STOP;
						} else {
							securitySerial.serialStatus = SecuritySerial.SerialStatus.SERIAL_STATUS_UNKNOWN;
						}
					} else if(tagName.equals(TAG_CONSTRUCTION_END_DATE)) {
						String strDate = xmlPullParser.nextText();
						securitySerial.constructionEndDate = parseDate(strDate);
					} else if(tagName.equals(TAG_MAIL_ADDRESS_SN)) {
						securitySerial.mailAddressSN = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_GRANT_GET_MAIL_ADDRESS)) {
						// "0" sets false and "1" sets true; anything else only logs, so the flag
						// keeps whatever value the new SecuritySerial already had.
						String grantGetMailAddress = xmlPullParser.nextText();
						if(grantGetMailAddress.equals(GRANT_GET_MAIL_ADDRESS_NOT_ALLOW)) {
							securitySerial.grantGetMailAddress = false;
						} else if(grantGetMailAddress.equals(GRANT_GET_MAIL_ADDRESS_ALLOW)) {
							securitySerial.grantGetMailAddress = true;
						} else {
							Log.e(TAG,"parseSecurityAgreement() - " +
									"Unexpected GrantGetMailAddress value was found [" + 
									grantGetMailAddress + "]");
						} 
					} else if(tagName.equals(TAG_GRANT_GET_PC_INFO)) {
						// Same rule as the mail-address flag, but an unexpected value is logged at
						// debug level instead of error.
						String grantGetPcInfo = xmlPullParser.nextText();
						if(grantGetPcInfo.equals(GRANT_GET_PC_INFO_NOT_ALLOW)) {
							securitySerial.grantGetPcInfo = false;
						} else if(grantGetPcInfo.equals(GRANT_GET_PC_INFO_ALLOW)) {
							securitySerial.grantGetPcInfo = true;
						} else {
							Log.d(TAG,"parseSecurityAgreement() - " +
									"Unexpected GrantGetPcInfo value was found [" + 
									grantGetPcInfo + "]");
						} 
					} else if(tagName.equals(TAG_GRANT_EXTRA_FUNCTION)) {
						String grantExtraFunction = xmlPullParser.nextText();
						if(grantExtraFunction.equals(GRANT_EXTRA_FUNCTION_NOT_ALLOW)) {
							securitySerial.grantExtraFunction = false;
						} else if(grantExtraFunction.equals(GRANT_EXTRA_FUNCTION_ALLOW)) {
							securitySerial.grantExtraFunction = true;
						} else {
							Log.d(TAG,"parseSecurityAgreement() - " +
									"Unexpected GrantExtraFunction value was found [" + 
									grantExtraFunction + "]");
						} 
					} else if(tagName.equals(TAG_OS_VER_INFO)) {
						// The device fields are stored as raw text with no validation; a repeated
						// element overwrites the earlier value.
						deviceInfo.osVerInfo = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_CPU_INFO)) {
						deviceInfo.cpuInfo = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_MEM_INFO)) {
						deviceInfo.memInfo = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_HDD_INFO)) {
						deviceInfo.hddInfo = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_IE_VER_INFO)) {
						deviceInfo.ieVerInfo = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_ESAT_VER_INFO)) {
						deviceInfo.esatVerInfo = xmlPullParser.nextText();
					} else if(tagName.equals(TAG_ST_VER_INFO)) {
						deviceInfo.stVerInfo = xmlPullParser.nextText();
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
	}
}
