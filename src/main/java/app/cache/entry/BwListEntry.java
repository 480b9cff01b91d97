package app.cache.entry;

/**
 * A row of the web guard's block or allow list: its list type, id, the URL pattern and the name
 * the user gave it.
 */
public final class BwListEntry {
	public final int type;
	public final String id;
	public final String url;
	public final String name;

	public BwListEntry(int type, String id, String url, String name) {
		this.type = type;
		this.id = id;
		this.url = url;
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof BwListEntry)) {
			return false;
		}
		BwListEntry other = (BwListEntry) o;
		return type == other.type && eq(id, other.id) && eq(url, other.url) && eq(name, other.name);
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int hashCode() {
		int h = type;
		h = h * 31 + (id == null ? 0 : id.hashCode());
		h = h * 31 + (url == null ? 0 : url.hashCode());
		h = h * 31 + (name == null ? 0 : name.hashCode());
		return h;
	}

	@Override
	public String toString() {
		return "BwListEntry(type=" + type + ", id=" + id + ", url=" + url + ", name=" + name + ")";
	}
}
