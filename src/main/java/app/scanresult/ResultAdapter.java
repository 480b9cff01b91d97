/*
 * Shows scan results in a RecyclerView, one row per IssueInfo, as a threat-kind sentence naming
 * the app or file, and opens a detail screen on a tap. onBindViewHolder tags each row view with
 * its position. onClick reads that tag and looks the issue up in the fragment's virusList, not in
 * this adapter's items, so the two lists must stay in the same order. Taps do nothing until
 * clickHandler is set, and its target must be an AppScanResultFragment.
 */
package app.scanresult;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.file.IssueInfo;
import app.expandlist.ClickListenerWrapper;
import app.evrivo.AppScanResultFragment;
import app.storage.db.ThreatClassifier;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

import popup.ErrorPopupHolder;

public final class ResultAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
    public final Context context;
    public final ArrayList items;
    /**
     * Set from outside; while it is null, row taps are ignored.
     */
    public ErrorPopupHolder clickHandler = null;

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evrivo_result_app_adapter, parent, false);
        ResultViewHolder viewHolder = new ResultViewHolder(view);
        // Each row gets its own wrapper, which forwards the tap to this adapter's onClick.
        view.setOnClickListener(new ClickListenerWrapper(this));
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final ResultViewHolder viewHolder = (ResultViewHolder) holder;
        final IssueInfo issue = (IssueInfo) this.items.get(position);
        final String virusName = issue.virusName;
        // With fileType 1 the sentence names appName; any other type uses filePath.
        final String displayName = (issue.fileType == 1) ? issue.appName : issue.filePath;

        // The checks run in the order ransomware, fake app, PUA, so a name matching several kinds
        // gets the first match, and anything else gets the malware text. An empty or null name
        // sets no text here, so the view keeps whatever text it already holds.
        if (!TextUtils.isEmpty(virusName))
        {
            final ThreatClassifier classifier = new ThreatClassifier(virusName);
            if (classifier.isRansomware())
            {
                viewHolder.tvAppScan.setText(String.format(this.context.getString(R.string.evrivo_app_result_ransomware), new Object[] { displayName }));
            }
            else if (classifier.isFakeApp())
            {
                viewHolder.tvAppScan.setText(String.format(this.context.getString(R.string.evrivo_app_result_fake), new Object[] { displayName }));
            }
            else if (classifier.isPua())
            {
                viewHolder.tvAppScan.setText(String.format(this.context.getString(R.string.evrivo_app_result_pua), new Object[] { displayName }));
            }
            else
            {
                viewHolder.tvAppScan.setText(String.format(this.context.getString(R.string.evrivo_app_result_malware), new Object[] { displayName }));
            }
        }

        // Set on every bind because row views are reused, and onClick depends on this tag to find
        // the item.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public void onClick(View v)
    {
        if (this.clickHandler != null)
        {
            // The tag is the boxed position stored in onBindViewHolder.
            final int position = ((Integer) v.getTag());
            final IssueInfo issue = (IssueInfo) ((AppScanResultFragment)this.clickHandler.target).virusList.get(position);

            // Builds the intent from the fragment's activity and passes each detail field under
            // its own string key; the fragment then starts it.
            final Intent intent = new Intent(((AppScanResultFragment)this.clickHandler.target).activity, ScanDetailActivity.class);
            intent.putExtra("KEY_VIRUS_NAME", issue.virusName);
            intent.putExtra("KEY_PACKAGE_NAME", issue.pkgName);
            intent.putExtra("KEY_APP_NAME", issue.appName);
            intent.putExtra("KEY_LEAK_BITS", issue.leakBits);
            intent.putExtra("KEY_FILE_PATH", issue.filePath);
            intent.putExtra("KEY_TYPE", issue.fileType);
            intent.putExtra("KEY_VIRUS_TYPE", issue.virusType);
            intent.putExtra("KEY_BEHAVIOR_BITS", issue.behaviorBits);
            ((AppScanResultFragment)this.clickHandler.target).startActivity(intent);
        }
    }

    /**
     * Keeps a reference to the given list rather than a copy, and uses the activity as the Context
     * for string lookups.
     */
    public ResultAdapter(FragmentActivity activity, ArrayList items)
    {
        this.context = activity;
        this.items = items;
    }
}
