package androidx.emoji2.text;

/**
 * The program's lock for editing text around emoji spans.
 */
public final class EmojiEditLock
{
	/** Lock object held while text around emoji spans is deleted. */
	public static final Object LOCK = new Object();

	private EmojiEditLock() {
	}
}
