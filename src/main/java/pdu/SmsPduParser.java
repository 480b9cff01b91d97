package pdu;

import android.telephony.SmsMessage;

/** Reads one PDU of an incoming SMS broadcast in the format the broadcast names ("3gpp" or "3gpp2"). */
public final class SmsPduParser {

    private SmsPduParser() {
    }

    /** The message of [pdu], or null when it cannot be read. */
    public static SmsMessage parsePdu(String format, byte[] pdu) {
        if (pdu == null) {
            return null;
        }
        return SmsMessage.createFromPdu(pdu, format);
    }
}
