package expandable;

import androidx.recyclerview.widget.DiffUtil;

import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicenseAdapter;

import java.util.ArrayList;

/**
 * Compares the flat rows of an expandable list before and after a rebuild (kind 0: the license
 * transfer list): a row is the same when it is the same group data or the same child, and its
 * content is the same when a group kept its open state.
 */
public final class GroupDiffCallback extends DiffUtil.Callback {
	public final ArrayList oldItems;
	public final ArrayList newItems;
	public final int kind;

	public GroupDiffCallback(TransferLicenseAdapter adapter, ArrayList newItems, int kind) {
		this.oldItems = new ArrayList(adapter.items);
		this.newItems = newItems;
		this.kind = kind;
	}

	@Override
	public int getOldListSize() {
		return TransferLicenseAdapter.countFlatItems(oldItems);
	}

	@Override
	public int getNewListSize() {
		return TransferLicenseAdapter.countFlatItems(newItems);
	}

	@Override
	public boolean areItemsTheSame(int oldPosition, int newPosition) {
		Object a = TransferLicenseAdapter.getFlatItem(oldItems, oldPosition);
		Object b = TransferLicenseAdapter.getFlatItem(newItems, newPosition);
		if (a instanceof ExpandableGroup && b instanceof ExpandableGroup) {
			return ((ExpandableGroup) a).data == ((ExpandableGroup) b).data;
		}
		return a != null && a == b;
	}

	@Override
	public boolean areContentsTheSame(int oldPosition, int newPosition) {
		Object a = TransferLicenseAdapter.getFlatItem(oldItems, oldPosition);
		Object b = TransferLicenseAdapter.getFlatItem(newItems, newPosition);
		if (a instanceof ExpandableGroup && b instanceof ExpandableGroup) {
			return ((ExpandableGroup) a).expanded == ((ExpandableGroup) b).expanded;
		}
		return true;
	}
}
