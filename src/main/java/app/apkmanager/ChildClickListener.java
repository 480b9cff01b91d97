/*
 * Shows a details dialog for one APK row when the row is tapped. The click looks up the row's
 * ApkChildItem through the owning AppApkFragment's adapter by group and child position. It fills
 * the app_manager_popup layout with the version, the file date, the formatted size and the file
 * path. It then shows the popup through AlertDialogBuilder, with the app name as the title, a
 * cancel button and a clean button wired to DeleteApkDialogListener for the same item.
 */
package app.apkmanager;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import app.appmanager.ApkChildItem;
import app.core2.AppGlobals;
import dialog.AlertDialogBuilder;
import app.icon.AppUtils;

public final class ChildClickListener implements View.OnClickListener {
    /**
     * The group and child indexes are captured when the listener is made, and the item is looked
     * up again only on click, so they must still match the adapter's lists by then.
     */
    public final AppListAdapter adapter;
    public final int groupPosition;
    public final int childPosition;

    @Override
    public void onClick(View view) {
        AppApkFragment appApkFragment = (AppApkFragment) this.adapter.fragment;
        // If the adapter has no fragment, the click does nothing.
        if (appApkFragment != null) {
            ApkChildItem apkChildItem = (ApkChildItem) appApkFragment.adapter.getChild(this.groupPosition, this.childPosition);
            String str = apkChildItem.appName;
            String str2 = apkChildItem.versionName;
            FragmentActivity activity = appApkFragment.getActivity();
            String string = appApkFragment.getString(R.string.app_info_ver);
            String string2 = appApkFragment.getString(R.string.app_info_date);
            long j = apkChildItem.apkTime;
            int i = AppUtils.flags;
            // apkTime is treated as epoch milliseconds and formatted with the device's date
            // format, taken from the application context rather than from the activity.
            String format = DateFormat.getDateFormat(AppGlobals.appContext).format(Long.valueOf(j));
            String string3 = appApkFragment.getString(R.string.app_info_size);
            String formatFileSize = ViewFinder.formatFileSize(apkChildItem.apkSize);
            String string4 = appApkFragment.getString(R.string.apk_info_path);
            String str4 = apkChildItem.fileName;
            View inflate = LayoutInflater.from(activity).inflate(R.layout.app_manager_popup, null);
            // Each title label is overwritten only when its string resource is non-empty;
            // otherwise the text from the layout stays.
            if (!TextUtils.isEmpty(string)) {
                ((TextView) inflate.findViewById(R.id.tv_title_1)).setText(string);
            }
            if (!TextUtils.isEmpty(string2)) {
                ((TextView) inflate.findViewById(R.id.tv_title_2)).setText(string2);
            }
            if (!TextUtils.isEmpty(string3)) {
                ((TextView) inflate.findViewById(R.id.tv_title_3)).setText(string3);
            }
            if (!TextUtils.isEmpty(string4)) {
                ((TextView) inflate.findViewById(R.id.tv_title_4)).setText(string4);
            }
            ((TextView) inflate.findViewById(R.id.tv_value_1)).setText(str2);
            ((TextView) inflate.findViewById(R.id.tv_value_2)).setText(format);
            ((TextView) inflate.findViewById(R.id.tv_value_3)).setText(formatFileSize);
            // The path is the only value that is checked; the version, date and size are set even
            // when they are empty.
            if (!TextUtils.isEmpty(str4)) {
                ((TextView) inflate.findViewById(R.id.tv_value_4)).setText(str4);
            } else {
                // Visibility 8 is View.GONE, so with no file name the path row and its divider
                // take no space at all rather than showing an empty row.
                inflate.findViewById(R.id.pop_ly_4).setVisibility(8);
                inflate.findViewById(R.id.pop_div).setVisibility(8);
            }
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(appApkFragment.getActivity());
            alertDialogBuilder.title = str;
            alertDialogBuilder.contentView = inflate;
            alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogClickListener(appApkFragment, 2));
            // The same item shown in the dialog is handed to the clean button's listener.
            alertDialogBuilder.setPositiveButton(R.string.clean, new DeleteApkDialogListener(0, appApkFragment, apkChildItem));
            alertDialogBuilder.create().show();
        }
    }

    public ChildClickListener(AppListAdapter appListAdapter, int i, int i2) {
        this.adapter = appListAdapter;
        this.groupPosition = i;
        this.childPosition = i2;
    }
}
