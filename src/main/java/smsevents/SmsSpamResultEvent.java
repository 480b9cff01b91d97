package smsevents;

/**
 * Posted when the fraud server answered an SMS scan: resultType is the server's isspam flag,
 * content the SMS text, result its severity ("scam", "safe", "uncertain", "unknown"), detail
 * the arbiter (such as "not_found") and source where the SMS came from.
 */
public final class SmsSpamResultEvent {
    public final int resultType;
    public final String content;
    public final String result;
    public final String detail;
    public final String source;

    public SmsSpamResultEvent(int resultType, String content, String result, String detail, String source) {
        this.resultType = resultType;
        this.content = content;
        this.result = result;
        this.detail = detail;
        this.source = source;
    }

    @Override
    public String toString() {
        return "SmsSpamResultEvent(resultType=" + resultType + ", result=" + result + ", detail=" + detail + ", source=" + source + ")";
    }
}
