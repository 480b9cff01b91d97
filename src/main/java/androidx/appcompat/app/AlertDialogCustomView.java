package androidx.appcompat.app;

import android.view.View;

/**
 * The custom content of one of the program's dialogs ({@link CustomViewAlertDialog}): a view, or a layout to
 * inflate, put in place of the message when the dialog is created.
 */
public final class AlertDialogCustomView
{
	/** The content view (null for none). */
	public View h;

	/** A layout resource for the content when there is no view (0 for none). */
	public int i;

	/** Whether the spacing around the view was given (j, k, l, m); false keeps the default. */
	public boolean n;

	/** Left spacing around the view, used when {@link #n} is set. */
	public int j;

	/** Top spacing. */
	public int k;

	/** Right spacing. */
	public int l;

	/** Bottom spacing. */
	public int m;
}
