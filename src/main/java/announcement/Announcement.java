package announcement;

/**
 * A notice from the server to show once on the main screen: its id, a title and content, both in
 * HTML.
 */
public final class Announcement {
	public final String id;
	public final String title;
	public final String content;

	public Announcement(String id, String title, String content) {
		this.id = id;
		this.title = title == null ? "" : title;
		this.content = content == null ? "" : content;
	}
}
