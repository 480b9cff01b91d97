/*
 * Holds the string keys for the intent extras passed between this package's activities, so the
 * sender and the receiver use the same names. The class is package-private, so only code in this
 * package can refer to the keys.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.activities;

final class EsatExtraKeys {
	static final String ACCESS_KEY = "AccessKey";
	static final String ALL_NICKNAMES = "AllNicknames";
	static final String BEFORE_LOGIN = "BeforeLogin";
	static final String CAF_NUMBER = "CafNumber";
	static final String ERROR_CODE = "ErrorCode";
	static final String EXIT_ESAT = "ExitEsat";
	static final String MAIL_ADDRESS = "MailAddress";
	static final String NICK_NAME = "Nickname";
	static final String ONLY_GET_SERIAL_STATUS = "OnlyGetSerialStatus";
    static final String RELOAD_SERIAL_STATUS = "ReloadSerialStatus";
	static final String RETRY_REINSTALL = "RetryReinstall";
	static final String SECURITY_SERIAL = "SecuritySerial";
	static final String SERIAL_DATAS = "SerialDatas";
	static final String SERIAL_NUMBER = "SerialNumber";
	
	public EsatExtraKeys() {
	}
}
