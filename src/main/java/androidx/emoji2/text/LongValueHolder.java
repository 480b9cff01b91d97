package androidx.emoji2.text;

/**
 * A small value holder of the program: the settings of a remote configuration fetch (kind 2 builds
 * them, kind 0 holds the built settings) or the sizes of a storage volume (kind 5:
 * {@link #totalBytes} total, {@link #freeBytes} free).
 */
public final class LongValueHolder
{
	public final int kind;

	/** Total bytes (storage sizes). */
	public long totalBytes;

	/** Free bytes (storage sizes). */
	public long freeBytes;

	/** Minimum time between two fetches of the remote configuration, in seconds. */
	public long minimumFetchIntervalSeconds = 43200L;

	/** Longest time a fetch may take, in seconds. */
	public long fetchTimeoutSeconds = 60L;

	public LongValueHolder(int kind) {
		this.kind = kind;
	}

	/** Settings made from a builder. */
	public LongValueHolder(LongValueHolder builder, int kind) {
		this.kind = kind;
		this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
		this.fetchTimeoutSeconds = builder.fetchTimeoutSeconds;
	}

	/** Sets the minimum time between two fetches, in seconds. */
	public LongValueHolder setMinimumFetchIntervalInSeconds(long seconds) {
		if (seconds < 0) {
			throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. " + seconds + " is an invalid argument");
		}
		this.minimumFetchIntervalSeconds = seconds;
		return this;
	}
}
