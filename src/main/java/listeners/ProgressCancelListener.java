package listeners;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The user backed out of a progress dialog: kind 11 (the license transfer's wait) gives up the
 * wait and closes the screen; other kinds only close the dialog.
 */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	public final Object target;
	public final int kind;

	public ProgressCancelListener(Object target, int kind) {
		this.target = target;
		this.kind = kind;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		if (kind == 11 && target instanceof Activity) {
			((Activity) target).finish();
		}
	}
}
