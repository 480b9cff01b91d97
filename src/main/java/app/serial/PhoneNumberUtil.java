package app.serial;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;

/**
 * Parses dialled or incoming numbers with the libphonenumber metadata, taking the given region
 * (an ISO country code such as "JP") for numbers written without an international prefix.
 */
public final class PhoneNumberUtil {
	private static PhoneNumberUtil instance = null;
	private final com.google.i18n.phonenumbers.PhoneNumberUtil util;

	private PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil util) {
		this.util = util;
	}

	public static synchronized PhoneNumberUtil getInstance() {
		if (instance == null) {
			instance = new PhoneNumberUtil(com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance());
		}
		return instance;
	}

	/**
	 * Throws NumberParseException when the text is not a phone number or the region is unknown
	 * for a number without "+".
	 */
	public final PhoneNumber parse(String number, String region) throws NumberParseException {
		Phonenumber.PhoneNumber parsed = this.util.parse(number, region);
		return new PhoneNumber(parsed.getCountryCode(), parsed.getNationalNumber());
	}
}
