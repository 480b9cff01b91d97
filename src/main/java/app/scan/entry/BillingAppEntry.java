package app.scan.entry;

import java.util.Objects;

/**
 * One row of mars_billing_app: an app known to take payments (isBilling 1) or known not to (0),
 * by package name; rows are keyed by a generated id.
 */
public final class BillingAppEntry {
	public final String id;
	public final String packageName;
	public final int isBilling;

	public BillingAppEntry(String id, String packageName, int isBilling) {
		this.id = id;
		this.packageName = packageName;
		this.isBilling = isBilling;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof BillingAppEntry)) {
			return false;
		}
		BillingAppEntry other = (BillingAppEntry) obj;
		return Objects.equals(id, other.id) && Objects.equals(packageName, other.packageName) && isBilling == other.isBilling;
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, packageName, isBilling);
	}

	@Override
	public String toString() {
		return "BillingAppEntry(id=" + id + ", packageName=" + packageName + ", isBilling=" + isBilling + ")";
	}
}
