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
		if (a.h != null) {
			if (a.n) {
				setView(a.h, a.j, a.k, a.l, a.m);
			} else {
				setView(a.h);
			}
		} else if (a.i != 0) {
			setView(getLayoutInflater().inflate(a.i, null));
		}
		super.onCreate(savedInstanceState);
	}
}
