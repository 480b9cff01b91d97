package app.scan.entry;

import java.util.Objects;

/**
 * One row of mars_unknown_app: whether an app came from an unknown source (isUnknown, the
 * column is spelled "isUnkown") and whether the user ever trusted it (isEverTrust), by package
 * name; rows are keyed by a generated id.
 */
public final class UnknownAppEntry {
	public final int isUnknown;
	public final int isEverTrust;
	public final String id;
	public final String packageName;

	public UnknownAppEntry(int isUnknown, int isEverTrust, String id, String packageName) {
		this.isUnknown = isUnknown;
		this.isEverTrust = isEverTrust;
		this.id = id;
		this.packageName = packageName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof UnknownAppEntry)) {
			return false;
		}
		UnknownAppEntry other = (UnknownAppEntry) obj;
		return isUnknown == other.isUnknown && isEverTrust == other.isEverTrust && Objects.equals(id, other.id)
				&& Objects.equals(packageName, other.packageName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(isUnknown, isEverTrust, id, packageName);
	}

	@Override
	public String toString() {
		return "UnknownAppEntry(id=" + id + ", packageName=" + packageName + ", isUnknown=" + isUnknown + ", isEverTrust=" + isEverTrust + ")";
	}
}
