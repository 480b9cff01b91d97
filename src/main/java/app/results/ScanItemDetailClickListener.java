/*
 * Opens ScanDetailActivity for one scan-result row. It copies the IssueInfo fields into KEY_
 * extras and starts the activity for result from the adapter's activity with request code 1.
 */
package app.results;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.consumer.scanner.scandevice.ScanDetailActivity;

import app.file.IssueInfo;

public final class ScanItemDetailClickListener implements View.OnClickListener {
    public final ScanResultAdapter adapter;
    /**
     * The IssueInfo object bound to the row; its fields are read when the click happens, not at
     * bind time.
     */
    public final IssueInfo item;

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(adapter.activity, ScanDetailActivity.class);
        localIntent.putExtra("KEY_VIRUS_NAME", item.virusName);
        localIntent.putExtra("KEY_PACKAGE_NAME", item.pkgName);
        localIntent.putExtra("KEY_APP_NAME", item.appName);
        localIntent.putExtra("KEY_LEAK_BITS", item.leakBits);
        localIntent.putExtra("KEY_FILE_PATH", item.filePath);
        localIntent.putExtra("KEY_TYPE", item.fileType);
        localIntent.putExtra("KEY_VIRUS_TYPE", item.virusType);
        localIntent.putExtra("KEY_BEHAVIOR_BITS", item.behaviorBits);
        // KEY_FLAG marks the caller as the scanning result screen.
        localIntent.putExtra("KEY_FLAG", "FROM ScanningResultActivity");
        adapter.activity.startActivityForResult(localIntent, 1);
    }

    public ScanItemDetailClickListener(ScanResultAdapter adapter, IssueInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

}
