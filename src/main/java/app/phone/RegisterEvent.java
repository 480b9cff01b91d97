package app.phone;

/**
 * Posted when the device is registered (or registered again) with the SAGA server, so waiting requests go on. Events kept waiting for a token are ordered oldest first.
 */
public final class RegisterEvent implements Comparable<RegisterEvent> {
	public final long time;

	public RegisterEvent() {
		this.time = System.currentTimeMillis();
	}

	@Override
	public int compareTo(RegisterEvent other) {
		return Long.compare(this.time, other.time);
	}

	@Override
	public String toString() {
		return "RegisterEvent@" + time;
	}
}
