package expandable;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.main.ui.GroupTag;
import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicenseAdapter;

/**
 * A tap on a license group of the transfer list opens or closes it: the group's tag keeps the
 * state (selected = open), and the list is rebuilt (and animated) from the groups.
 */
public final class GroupExpandListener extends PositionedListener {
	public final TransferLicenseAdapter adapter;

	public GroupExpandListener(TransferLicenseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		Object item = TransferLicenseAdapter.getFlatItem(adapter.items, position);
		if (!(item instanceof ExpandableGroup)) {
			return;
		}
		ExpandableGroup group = (ExpandableGroup) item;
		if (group.data instanceof GroupTag) {
			GroupTag tag = (GroupTag) group.data;
			tag.selected = !tag.selected;
		}
		adapter.rebuildItems();
	}
}
