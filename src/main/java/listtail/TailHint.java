package listtail;

/**
 * The closing row of the notification centre list: the hint text it shows and its row style.
 */
public final class TailHint {

	public final String text;
	public final int style;

	public TailHint(String text, int style) {
		this.text = text;
		this.style = style;
	}
}
