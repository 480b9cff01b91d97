package dialog;

import android.content.Context;
import android.view.View;

/**
 * The program's alert dialog, as AlertDialogBuilder makes it. A view set after show() becomes the
 * shown dialog's content (the fraud buster's consent dialog is shown first and given its view
 * then), so the lookups that follow find the view's children.
 */
public class AlertDialog extends android.app.AlertDialog {

	public AlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void setView(View view) {
		super.setView(view);
		if (isShowing()) {
			setContentView(view);
		}
	}
}
