package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;

/**
 * One of the program's alert dialogs: an AppCompat alert dialog whose custom content, held in {@link #a}, is put in when it is created.
 */
public class CustomViewAlertDialog extends AlertDialog
{
	/** The custom content. */
	public final AlertDialogCustomView a = new AlertDialogCustomView();

	public CustomViewAlertDialog(Context context) {
		super(context);
	}

	public CustomViewAlertDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (a.view != null) {
			if (a.viewSpacingSpecified) {
				setView(a.view, a.viewSpacingLeft, a.viewSpacingTop, a.viewSpacingRight, a.viewSpacingBottom);
			} else {
				setView(a.view);
			}
		} else if (a.viewLayoutResId != 0) {
			setView(getLayoutInflater().inflate(a.viewLayoutResId, null));
		}
		super.onCreate(savedInstanceState);
	}
}
