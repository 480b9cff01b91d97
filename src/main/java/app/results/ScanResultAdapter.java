/*
 * RecyclerView adapter for the scan result list of ScanningResultActivity, rendering each
 * IssueInfo by fileType. Type 1 is shown as an installed app with its icon, type 2 as a file on
 * storage, and any other type with just the path and a risk icon. Each bind attaches
 * ScanItemDetailClickListener to the row and a RemoveItemClickListener with the row's position to
 * its button, and those listeners read and change items directly. removeByFilePath lets the result
 * activity drop a row by path after deleting through a storage URI.
 */
package app.results;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanningResultActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.file.IssueInfo;
import app.storage.db.ThreatClassifier;
import app.expandlist.ClickListenerWrapper;

import java.util.ArrayList;

public final class ScanResultAdapter extends RecyclerView.Adapter<ResultViewHolder> {

    /**
     * Shared log tag, also used by the row listeners.
     */
    public static final String TAG = AppScope.tagFor(ScanningResultActivity.class);

    public final LayoutInflater inflater;

    /**
     * Held as passed in, so removals here and in RemoveItemClickListener change the caller's list.
     */
    public ArrayList<IssueInfo> items = null;
    public final Activity activity;
    public results.ScanResultView listener = null;

    public ScanResultAdapter(ArrayList<IssueInfo> items,
                             Activity activity) {
        super();
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);

        this.items = items;
        // The activity must implement results.ScanResultView, or construction fails with
        // ClassCastException; RemoveItemClickListener later casts this same object to
        // ScanningResultActivity.
        listener = (results.ScanResultView)activity;

    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.must_uninstall_app_list_item, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, final int position) {
        // Positions past the end skip binding: with three items, position 3 fails the 3 < 4 check
        // and returns.
        if (items == null || items.size() < position + 1) {
            return;
        }
        final IssueInfo item = items.get(position);
        if (item == null) {
            return;
        }

        // Listeners are rebuilt on each bind so a recycled holder gets the current item and
        // position.
        holder.itemView.setOnClickListener(new ClickListenerWrapper(new ScanItemDetailClickListener(this, item)));

        holder.removeButton.setOnClickListener(new ClickListenerWrapper(new RemoveItemClickListener(this, activity, position)));

        String details = "";
        int type = item.fileType;
        final String str = "type:" + type + ";pkgname:" + item.pkgName + ";filePath:" + item.filePath + ";";
        TmmsLogger2.debugTagged(TAG, str);

        switch (type) {
            case 1:
                try {
                    holder.icon.setImageDrawable(activity.getPackageManager().getApplicationIcon(
                            item.pkgName));
                } catch (Exception e) {
                    // An unknown package, or any other failure while loading the icon, falls back
                    // to icon_risk.
                    TmmsLogger2.errorTagged(TAG, "NameNotFoundException");
                    holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_risk));
                }
                holder.name.setText(item.appName);
                String uninstallStr = activity.getString(R.string.must_button_uninstall);
                // Labels of 10 or more characters are drawn at 10sp; a 9-character label keeps the
                // layout's size.
                if (uninstallStr.length() >= 10) {
                    holder.removeButton.setTextSize(10);
                }
                holder.removeButton.setText(uninstallStr);

                // Ransomware gets the ransom warning joined by a space to the app removal text.
                // Advice verdicts get the advice title instead, and everything else gets the plain
                // removal warning.
                ThreatClassifier eventInfo = new ThreatClassifier(item.virusName);
                if (eventInfo.isRansomware()) {
                    String defaultTile = activity.getResources().getString(R.string.ransom_warning);
                    String title = activity.getResources().getString(R.string.app_remove_warning);
                    details = defaultTile + " " + title;
                } else {
                    if (ThreatClassifier.isAdvice(item.virusName)) {
                        details = activity.getResources().getString(R.string.advice_scan_results_title);
                    } else {
                        details = activity.getResources().getString(R.string.app_remove_warning);
                    }
                }
                break;
            case 2:
                holder.name.setText(item.filePath);
                holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_sd_card));
                String removeStr = activity.getString(R.string.must_button_remove);
                if (removeStr.length() >= 10) {
                    holder.removeButton.setTextSize(10);
                }
                holder.removeButton.setText(removeStr);

                // Same choice as for apps, but with the file removal warning text.
                ThreatClassifier classifier = new ThreatClassifier(item.virusName);
                if (classifier.isRansomware()) {
                    String ransomWarning = activity.getResources().getString(R.string.ransom_warning);
                    String fileRemoverWarning = activity.getResources().getString(R.string.file_remove_warning);
                    details = ransomWarning + " " + fileRemoverWarning;
                } else {
                    if (ThreatClassifier.isAdvice(item.virusName)) {
                        details = activity.getResources().getString(R.string.advice_scan_results_title);
                    } else {
                        details = activity.getResources().getString(R.string.file_remove_warning);
                    }
                }
                break;
            default:
                // Unknown types return before the details text and button label are set.
                if (item.filePath != null) {
                    holder.name.setText(item.filePath);
                }
                holder.icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_risk));
                return;
        }
        holder.details.setText(details);
    }

    /**
     * Removes only the first item whose path matches; an unknown path does nothing. An item with a
     * null filePath is skipped.
     */
    public final void removeByFilePath(String filePath) {
        ArrayList<IssueInfo> items;
        int matched = -1;
        // The loop reassigns the local items from the field on each check, and the match uses
        // equals, so a null filePath argument matches nothing.
        for (int i = 0; i < (items = this.items).size(); ++i) {
            if ((items.get(i)).filePath != null && (items.get(i)).filePath.equals(filePath)) {
                matched = i;
                break;
            }
        }
        if (matched < 0) {
            return;
        }
        String str = "FilePath:" + (items.get(matched)).filePath + "," + filePath;
        TmmsLogger2.debugTagged(TAG, str);
        this.items.remove(matched);
        this.notifyDataSetChanged();
        // After removing and notifying, ScanningResultActivity is started again from the adapter's
        // activity.
        activity.startActivity(new Intent(activity, ScanningResultActivity.class));
    }
}
