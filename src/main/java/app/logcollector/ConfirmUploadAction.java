package app.logcollector;

import android.content.Intent;
import android.view.View;

import com.pelsavio.tmmssuite.supporttool.ui.ConfirmUploadLog;

/**
 * "OK" on the full-log prompt: opens the send-logs screen, which zips the collected log and
 * uploads it, then closes the prompt.
 */
public final class ConfirmUploadAction implements View.OnClickListener {
	public final ConfirmUploadLog activity;

	public ConfirmUploadAction(ConfirmUploadLog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClassName(activity, "com.pelsavio.tmmssuite.consumer.main.ui.SendLogsActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}
}
