package androidx.appcompat.app;

import android.view.View;

/**
 * The custom content of one of the program's dialogs ({@link CustomViewAlertDialog}): a view, or a layout to
 * inflate, put in place of the message when the dialog is created.
 */
public final class AlertDialogCustomView
{
	/** The content view (null for none). */
	public View view;

	/** A layout resource for the content when there is no view (0 for none). */
	public int viewLayoutResId;

	/** Whether the spacing around the view was given (viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom); false keeps the default. */
	public boolean viewSpacingSpecified;

	/** Left spacing around the view, used when {@link #viewSpacingSpecified} is set. */
	public int viewSpacingLeft;

	/** Top spacing. */
	public int viewSpacingTop;

	/** Right spacing. */
	public int viewSpacingRight;

	/** Bottom spacing. */
	public int viewSpacingBottom;
}
