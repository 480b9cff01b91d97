package listheader;

/**
 * A section header row of the notification centre list: the label it shows (a month name) and
 * its row style.
 */
public final class HeaderItem {

	public final String name;
	public final int style;

	public HeaderItem(String name, int style) {
		this.name = name;
		this.style = style;
	}
}
