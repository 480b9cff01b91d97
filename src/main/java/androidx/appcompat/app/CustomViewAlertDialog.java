package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;

/**
 * One of the program's alert dialogs: an AppCompat alert dialog whose custom content, held in {@link #customView}, is put in when it is created.
 */
public class CustomViewAlertDialog extends AlertDialog
{
	/** The custom content. */
	public final AlertDialogCustomView customView = new AlertDialogCustomView();

	public CustomViewAlertDialog(Context context) {
		super(context);
	}

	public CustomViewAlertDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (customView.view != null) {
			if (customView.viewSpacingSpecified) {
				setView(customView.view, customView.viewSpacingLeft, customView.viewSpacingTop, customView.viewSpacingRight, customView.viewSpacingBottom);
			} else {
				setView(customView.view);
			}
		} else if (customView.viewLayoutResId != 0) {
			setView(getLayoutInflater().inflate(customView.viewLayoutResId, null));
		}
		super.onCreate(savedInstanceState);
	}
}
