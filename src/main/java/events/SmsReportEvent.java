package events;

/**
 * Posted when an SMS was judged a scam and not shown before: message is the SMS text, showAlert
 * tells whether the alert screen is shown now (true only for today's messages read on screen).
 */
public final class SmsReportEvent {
	public final String message;
	public final String senderId;
	public final boolean showAlert;

	public SmsReportEvent(String message, String senderId, boolean showAlert) {
		this.message = message;
		this.senderId = senderId;
		this.showAlert = showAlert;
	}

	@Override
	public String toString() {
		return "SmsReportEvent(senderId=" + this.senderId + ", showAlert=" + this.showAlert + ")";
	}
}
