/*
 * A ListView adapter for a checkable list of flagged apps and files offered for removal. The
 * constructor wraps each IssueInfo in an unselected SelectableItem. getView binds a row and
 * installs a CheckChangeListener that writes the box state back into that item, and
 * getSelectedItems later collects the checked records. Removal by package or by path drops the
 * first match and goes through notifyDataSetChanged, which informs an optional ApkChangeListener
 * before the list redraws.
 */
package app.results;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.SharedHelpers;

import config.Defaults;
import app.core2.TmmsLogger2;
import app.coroutine.AppScope;
import app.file.IssueInfo;
import text.StringFormatter;
import app.runner.ApkChangeListener;
import app.scan3.ScanSettings;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

public final class UninstallAdapter extends BaseAdapter {
    public static final String TAG = AppScope.getTag(UninstallAdapter.class);
    public final Context context;
    public ApkChangeListener listener;
    /**
     * Holds SelectableItem wrappers rather than the caller's list, so removals here leave the
     * source list unchanged.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        StringBuilder stringBuilder = new StringBuilder("List size:");
        stringBuilder.append(this.items.size());
        stringBuilder.append(", Position:");
        stringBuilder.append(i);
        String stringBuilder2 = stringBuilder.toString();
        TmmsLogger2.debugTagged(TAG, stringBuilder2);
        StringBuilder stringBuilder3;
        UninstallViewHolder uninstallViewHolder;
        // New rows are inflated once and their views cached in an UninstallViewHolder stored as
        // the tag. Recycled rows reuse that holder, so the underlined details text is set only at
        // inflation.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.uninstall_app_list_item, null);
            uninstallViewHolder = new UninstallViewHolder();
            uninstallViewHolder.icon = (ImageView) view.findViewById(com.google.android.material.R.id.icon);
            uninstallViewHolder.appName = (TextView) view.findViewById(R.id.tv_app_name);
            uninstallViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox_selected);
            uninstallViewHolder.riskView = (TextView) view.findViewById(R.id.tv_update_new_risk);
            uninstallViewHolder.detailsView = (TextView) view.findViewById(R.id.tv_show_more_details);
            TextView textView = uninstallViewHolder.detailsView;
            SpannableString spannableString = new SpannableString(this.context.getString(R.string.show_more_details));
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            textView.setText(spannableString);
            view.setTag(uninstallViewHolder);
        } else {
            uninstallViewHolder = (UninstallViewHolder) view.getTag();
        }
        // The listener is replaced before setChecked so that, on a recycled row, a state change
        // fires for this position rather than the row's old one; it then writes the same value
        // back and refreshes.
        uninstallViewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, i));
        IssueInfo issueInfo = ((SelectableItem) this.items.get(i)).info;
        stringBuilder3 = new StringBuilder("Uninstall :");
        stringBuilder3.append(issueInfo.fileType);
        stringBuilder3.append(":");
        stringBuilder3.append(issueInfo.appName);
        stringBuilder3.append(":");
        SharedHelpers.v(stringBuilder3, issueInfo.filePath, TAG);
        // fileType 1 rows show the installed app's icon and name, falling back to the risk icon
        // when the package is not found. fileType 2 rows show the file path with the SD card icon,
        // and other types show the path, when present, with the risk icon.
        if (issueInfo.fileType == 1) {
            try {
                uninstallViewHolder.icon.setImageDrawable(this.context.getPackageManager().getApplicationIcon(issueInfo.pkgName));
            } catch (Exception unused) {
                TmmsLogger2.debugTagged(TAG, "NameNotFoundException");
                uninstallViewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_risk));
            }
            uninstallViewHolder.appName.setText(issueInfo.appName);
        } else {
            if (issueInfo.fileType == 2) {
                uninstallViewHolder.appName.setText(issueInfo.filePath);
                SharedHelpers.v(new StringBuilder("UniFile Path:"), issueInfo.filePath, TAG);
                uninstallViewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_sd_card));
            } else {
                if (issueInfo.filePath != null) {
                    uninstallViewHolder.appName.setText(issueInfo.filePath);
                }
                uninstallViewHolder.icon.setImageDrawable(this.context.getResources().getDrawable(R.drawable.icon_risk));
            }
        }
        uninstallViewHolder.checkBox.setChecked(((SelectableItem) this.items.get(i)).selected);
        stringBuilder3 = new StringBuilder("appName:");
        stringBuilder3.append(issueInfo.appName);
        stringBuilder3.append(",");
        stringBuilder3.append(((SelectableItem) this.items.get(i)).selected);
        TmmsLogger2.debugTagged(TAG, stringBuilder3.toString());
        i = Defaults.VALUE;
        // The new-risk label shows when newLeakLevel is at or above the current protection level
        // index: level 2 against index 2 shows it, while 1 against 2 hides it with View.GONE.
        if (issueInfo.newLeakLevel >= StringFormatter.getLevelIndex(ScanSettings.getProtectionLevel())) {
            uninstallViewHolder.riskView.setVisibility(0);
        } else {
            uninstallViewHolder.riskView.setVisibility(8);
        }
        return view;
    }

    @Override
    public final boolean isEmpty() {
        return this.items.isEmpty();
    }

    public UninstallAdapter(Context context, ArrayList arrayList) {
        this.context = context;
        for (int i = 0; i < arrayList.size(); i++) {
            this.items.add(new SelectableItem((IssueInfo) arrayList.get(i)));
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        // The optional ApkChangeListener is told first, then the base adapter redraws; with no
        // listener only the redraw happens.
        ApkChangeListener apkChangeListener = this.listener;
        if (apkChangeListener != null) {
            apkChangeListener.onDataChanged();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose package equals str, logging each comparison; a null str or
     * no match leaves the list unchanged and triggers no refresh.
     */
    public final void removeItemByPackage(String str) {
        if (str != null) {
            int i = 0;
            while (i < this.items.size()) {
                StringBuilder stringBuilder = new StringBuilder("PkgName:");
                stringBuilder.append(((SelectableItem) this.items.get(i)).info.pkgName);
                stringBuilder.append(",");
                stringBuilder.append(str);
                String stringBuilder2 = stringBuilder.toString();
                TmmsLogger2.debugTagged(TAG, stringBuilder2);
                // i advances only on a mismatch, and on a match the method returns at once, so a
                // removal never shifts an index still being walked.
                if (!str.equals(((SelectableItem) this.items.get(i)).info.pkgName)) {
                    i++;
                } else {
                    this.items.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Works like removeItemByPackage but matches on filePath and logs nothing.
     */
    public final void removeItemByPath(String str) {
        if (str != null) {
            int i = 0;
            while (i < this.items.size()) {
                if (!str.equals(((SelectableItem) this.items.get(i)).info.filePath)) {
                    i++;
                } else {
                    this.items.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public final int getCount() {
        ArrayList arrayList = this.items;
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when an earlier item is removed.
        return (long) i;
    }

    /**
     * Returns a new list of the checked IssueInfo records in display order, or an empty list when
     * nothing is checked.
     */
    public final ArrayList getSelectedItems() {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            if (((SelectableItem) this.items.get(i)).selected) {
                arrayList.add(((SelectableItem) this.items.get(i)).info);
            }
        }
        return arrayList;
    }
}
