package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Builder of the program's alert dialogs ({@link CustomViewAlertDialog}): it gathers the settings and makes the dialog in {@link #create()}.
 */
public class CustomViewAlertDialogBuilder
{
	public final Context context;
	public final int themeResId;

	private CharSequence title;
	private CharSequence message;
	private Drawable icon;
	private int iconId;
	private View view;
	private int viewLayoutResId;
	private CharSequence positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private CharSequence negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private CharSequence neutralText;
	private DialogInterface.OnClickListener neutralListener;
	private boolean cancelable = true;
	private DialogInterface.OnCancelListener cancelListener;
	private DialogInterface.OnDismissListener dismissListener;
	private DialogInterface.OnKeyListener keyListener;

	public CustomViewAlertDialogBuilder(Context context) {
		this(context, 0);
	}

	public CustomViewAlertDialogBuilder(Context context, int themeResId) {
		this.context = context;
		this.themeResId = themeResId;
	}

	public Context getContext() {
		return context;
	}

	public CustomViewAlertDialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public CustomViewAlertDialogBuilder setTitle(int titleId) {
		this.title = context.getText(titleId);
		return this;
	}

	public CustomViewAlertDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public CustomViewAlertDialogBuilder setMessage(int messageId) {
		this.message = context.getText(messageId);
		return this;
	}

	public CustomViewAlertDialogBuilder setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}

	public CustomViewAlertDialogBuilder setIcon(int iconId) {
		this.iconId = iconId;
		return this;
	}

	public CustomViewAlertDialogBuilder setView(View view) {
		this.view = view;
		this.viewLayoutResId = 0;
		return this;
	}

	public CustomViewAlertDialogBuilder setView(int layoutResId) {
		this.view = null;
		this.viewLayoutResId = layoutResId;
		return this;
	}

	public CustomViewAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public CustomViewAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getText(textId), listener);
	}

	public CustomViewAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public CustomViewAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getText(textId), listener);
	}

	public CustomViewAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;
		return this;
	}

	public CustomViewAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		return setNeutralButton(context.getText(textId), listener);
	}

	public CustomViewAlertDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public CustomViewAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}

	public CustomViewAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
		return this;
	}

	public CustomViewAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
		this.keyListener = listener;
		return this;
	}

	/** Makes the dialog from the settings (it is not shown). */
	public CustomViewAlertDialog create() {
		CustomViewAlertDialog dialog = themeResId != 0 ? new CustomViewAlertDialog(context, themeResId) : new CustomViewAlertDialog(context);
		if (title != null) {
			dialog.setTitle(title);
		}
		if (message != null) {
			dialog.setMessage(message);
		}
		if (icon != null) {
			dialog.setIcon(icon);
		} else if (iconId != 0) {
			dialog.setIcon(iconId);
		}
		if (view != null) {
			dialog.customView.view = view;
		} else if (viewLayoutResId != 0) {
			dialog.customView.viewLayoutResId = viewLayoutResId;
		}
		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
		}
		if (neutralText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
		}
		dialog.setCancelable(cancelable);
		if (cancelable) {
			dialog.setCanceledOnTouchOutside(true);
		}
		dialog.setOnCancelListener(cancelListener);
		dialog.setOnDismissListener(dismissListener);
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		return dialog;
	}

	/** Makes the dialog and shows it. */
	public CustomViewAlertDialog show() {
		CustomViewAlertDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
