package app.phone;

/**
 * Asks the call-block observer to send the changed emergency contacts to the SAGA server. Events kept waiting for a token are ordered oldest first.
 */
public final class UpdateContactsEvent implements Comparable<UpdateContactsEvent> {
	public final long time;

	public UpdateContactsEvent() {
		this.time = System.currentTimeMillis();
	}

	@Override
	public int compareTo(UpdateContactsEvent other) {
		return Long.compare(this.time, other.time);
	}

	@Override
	public String toString() {
		return "UpdateContactsEvent@" + time;
	}
}
