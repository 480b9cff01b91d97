package expandable;

import java.util.ArrayList;

/**
 * A group row of an expandable list: its data, whether it is open, and the rows under it.
 */
public final class ExpandableGroup {
	public final Object data;
	public boolean expanded;
	public final ArrayList children = new ArrayList();

	public ExpandableGroup(Object data, boolean expanded) {
		this.data = data;
		this.expanded = expanded;
	}
}
