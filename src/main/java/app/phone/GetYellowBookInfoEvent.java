package app.phone;

/**
 * Asks the call blocker to download the phone directory ("yellow book"). Requests held while the
 * access token is refreshed are re-posted oldest first.
 */
public final class GetYellowBookInfoEvent implements Comparable<GetYellowBookInfoEvent> {
	public final long requestTime;

	public GetYellowBookInfoEvent() {
		this(System.currentTimeMillis());
	}

	public GetYellowBookInfoEvent(long requestTime) {
		this.requestTime = requestTime;
	}

	@Override
	public int compareTo(GetYellowBookInfoEvent other) {
		return Long.compare(this.requestTime, other.requestTime);
	}

	@Override
	public String toString() {
		return "GetYellowBookInfoEvent(requestTime=" + this.requestTime + ")";
	}
}
