package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Builder of the program's alert dialogs ({@link o_2}): it gathers the settings and makes the dialog in {@link #create()}.
 */
public class n_2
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

	public n_2(Context context) {
		this(context, 0);
	}

	public n_2(Context context, int themeResId) {
		this.context = context;
		this.themeResId = themeResId;
	}

	public Context getContext() {
		return context;
	}

	public n_2 setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public n_2 setTitle(int titleId) {
		this.title = context.getText(titleId);
		return this;
	}

	public n_2 setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public n_2 setMessage(int messageId) {
		this.message = context.getText(messageId);
		return this;
	}

	public n_2 setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}

	public n_2 setIcon(int iconId) {
		this.iconId = iconId;
		return this;
	}

	public n_2 setView(View view) {
		this.view = view;
		this.viewLayoutResId = 0;
		return this;
	}

	public n_2 setView(int layoutResId) {
		this.view = null;
		this.viewLayoutResId = layoutResId;
		return this;
	}

	public n_2 setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public n_2 setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getText(textId), listener);
	}

	public n_2 setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public n_2 setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getText(textId), listener);
	}

	public n_2 setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;
		return this;
	}

	public n_2 setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
		return setNeutralButton(context.getText(textId), listener);
	}

	public n_2 setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public n_2 setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}

	public n_2 setOnDismissListener(DialogInterface.OnDismissListener listener) {
		this.dismissListener = listener;
		return this;
	}

	public n_2 setOnKeyListener(DialogInterface.OnKeyListener listener) {
		this.keyListener = listener;
		return this;
	}

	/** Makes the dialog from the settings (it is not shown). */
	public o_2 create() {
		o_2 dialog = themeResId != 0 ? new o_2(context, themeResId) : new o_2(context);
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
			dialog.a.h = view;
		} else if (viewLayoutResId != 0) {
			dialog.a.i = viewLayoutResId;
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
	public o_2 show() {
		o_2 dialog = create();
		dialog.show();
		return dialog;
	}
}
