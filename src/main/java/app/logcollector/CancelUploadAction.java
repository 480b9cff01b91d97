package app.logcollector;

import android.view.View;

import com.pelsavio.tmmssuite.supporttool.ui.ConfirmUploadLog;

/**
 * "Cancel" on the full-log prompt: the collected log stays where it is and the prompt closes.
 */
public final class CancelUploadAction implements View.OnClickListener {
	public final ConfirmUploadLog activity;

	public CancelUploadAction(ConfirmUploadLog activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
