package androidx.core.app;

/**
 * The program's big text notification style (merged by the compiler under a library package
 * name).
 */
public class h0_2 extends NotificationCompat.BigTextStyle
{
	public h0_2() {
	}

	/** The long text shown when the notification is expanded. */
	public h0_2 h(CharSequence text) {
		bigText(text);
		return this;
	}
}
