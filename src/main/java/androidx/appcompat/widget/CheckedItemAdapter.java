package androidx.appcompat.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.consumer.main.ui.permission.AllowPermissionsActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.permission.ReferralFlags;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.AppLockSettingActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The list adapter of three screens; screen
 * is the screen.
 * <ul>
 * <li>the app lock's lock type choice (AppLockSettingActivity.lockTypeItems, maps with
 * "password_type_text" and "check"): a checkable row per lock type;</li>
 * <li>the permissions to allow (AllowPermissionsActivity.items): a row per permission, checked
 * once it is granted;</li>
 * <li>the permissions dialog (PermissionsDialogActivity), which builds its own rows and uses this
 * only as the host of its step listeners.</li>
 * </ul>
 */
public final class CheckedItemAdapter extends BaseAdapter {
	/** The screen. */
	public final Object screen;

	public CheckedItemAdapter(Object screen) {
		this.screen = screen;
	}

	private List items() {
		if (screen instanceof AppLockSettingActivity) {
			List list = ((AppLockSettingActivity) screen).lockTypeItems;
			return list != null ? list : Collections.emptyList();
		}
		if (screen instanceof AllowPermissionsActivity) {
			List list = ((AllowPermissionsActivity) screen).items;
			return list != null ? list : Collections.emptyList();
		}
		return Collections.emptyList();
	}

	@Override
	public int getCount() {
		return items().size();
	}

	@Override
	public Object getItem(int position) {
		return items().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** "USAGE_ACCESS" is shown as "Usage access". */
	private static String permissionLabel(int type) {
		String name = androidx.work.SharedHelpers.permissionTypeName(type).replace('_', ' ').toLowerCase(Locale.US);
		return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView : null;
		if (row == null) {
			row = new CheckedTextView(context);
			int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			row.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
		}
		Object item = getItem(position);
		boolean checked;
		if (item instanceof Map) {
			Map map = (Map) item;
			Object text = map.get("password_type_text");
			row.setText(text == null ? "" : String.valueOf(text));
			checked = Boolean.TRUE.equals(map.get("check"));
		} else {
			ReferralFlags flags = (ReferralFlags) item;
			row.setText(permissionLabel(flags.type));
			checked = flags.status == ReferralFlags.STATUS_GRANTED;
		}
		row.setChecked(checked);
		row.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
		return row;
	}
}
