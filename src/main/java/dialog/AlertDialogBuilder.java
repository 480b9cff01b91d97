package dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds the program's alert dialogs. The parts are set through the setters or straight into the
 * fields (callers name the same part in several ways: view, customView and contentView are one
 * custom view; message, messageText and styledMessage one message), and create() makes the
 * dialog from them.
 */
public class AlertDialogBuilder {

	public final Context context;
	public final int theme;

	public CharSequence title;
	public CharSequence message;
	public CharSequence messageText;
	public CharSequence styledMessage;
	/** The message holds links that open when tapped. */
	public boolean linkMessage;

	public View view;
	public View customView;
	public View contentView;
	public boolean hasCustomView;

	public boolean cancelable = true;
	/** Taps outside the dialog don't close it. */
	public boolean modal;

	public CharSequence positiveText;
	public CharSequence positiveButtonText;
	public DialogInterface.OnClickListener positiveListener;
	public DialogInterface.OnClickListener positiveButtonListener;
	public CharSequence negativeText;
	public CharSequence negativeButtonText;
	public DialogInterface.OnClickListener negativeListener;
	public DialogInterface.OnClickListener negativeButtonListener;
	public CharSequence neutralText;
	public DialogInterface.OnClickListener neutralListener;

	public CharSequence[] items;
	public int checkedItem = -1;
	public boolean singleChoice;
	public DialogInterface.OnClickListener itemClickListener;
	public DialogInterface.OnClickListener itemListener;

	public DialogInterface.OnCancelListener onCancelListener;
	public DialogInterface.OnCancelListener cancelListener;
	public DialogInterface.OnDismissListener onDismissListener;
	public DialogInterface.OnDismissListener dismissListener;
	public DialogInterface.OnKeyListener onKeyListener;
	public DialogInterface.OnKeyListener keyListener;
	/** A listener told of the dialog's end: as cancel, dismiss or key listener, whichever it is. */
	public Object callbackListener;

	public AlertDialogBuilder(Context context) {
		this(context, 0);
	}

	public AlertDialogBuilder(Context context, int theme) {
		this.context = context;
		this.theme = theme;
	}

	private CharSequence text(int resId) {
		return resId == 0 ? null : context.getText(resId);
	}

	public AlertDialogBuilder setTitle(int resId) {
		this.title = text(resId);
		return this;
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public AlertDialogBuilder setMessage(int resId) {
		this.message = text(resId);
		return this;
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public AlertDialogBuilder setCustomView(View view) {
		this.customView = view;
		this.hasCustomView = view != null;
		return this;
	}

	public AlertDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(text(resId), listener);
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public AlertDialogBuilder setPositiveButtonText(CharSequence text) {
		this.positiveText = text;
		return this;
	}

	public AlertDialogBuilder setPositiveButtonListener(DialogInterface.OnClickListener listener) {
		this.positiveListener = listener;
		return this;
	}

	public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(text(resId), listener);
	}

	public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	public AlertDialogBuilder setNeutralButton(int resId, DialogInterface.OnClickListener listener) {
		return setNeutralButton(text(resId), listener);
	}

	public AlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;
		return this;
	}

	public AlertDialogBuilder setSingleChoiceItems(int itemsRes, int checked, DialogInterface.OnClickListener listener) {
		return setSingleChoiceItems(context.getResources().getTextArray(itemsRes), checked, listener);
	}

	public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checked, DialogInterface.OnClickListener listener) {
		this.items = items;
		this.checkedItem = checked;
		this.singleChoice = true;
		this.itemClickListener = listener;
		return this;
	}

	private static <T> T first(T a, T b) {
		return a != null ? a : b;
	}

	private static <T> T first(T a, T b, T c) {
		return a != null ? a : (b != null ? b : c);
	}

	/**
	 * The items as a list in the dialog: a tap tells the listener which one; a single choice keeps
	 * the dialog open with the tapped item checked, a plain item closes it.
	 */
	private ListView itemList(AlertDialog dialog, DialogInterface.OnClickListener listener) {
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<>(context, singleChoice ? android.R.layout.select_dialog_singlechoice
				: android.R.layout.select_dialog_item, android.R.id.text1, items));
		if (singleChoice) {
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (checkedItem >= 0) {
				list.setItemChecked(checkedItem, true);
			}
		}
		list.setOnItemClickListener((parent, row, which, id) -> {
			if (listener != null) {
				listener.onClick(dialog, which);
			}
			if (!singleChoice) {
				dialog.dismiss();
			}
		});
		return list;
	}

	/** The dialog made from the parts set so far. */
	public AlertDialog create() {
		AlertDialog dialog = new AlertDialog(context, theme);
		if (title != null) {
			dialog.setTitle(title);
		}
		CharSequence msg = first(styledMessage, messageText, message);
		if (msg != null) {
			dialog.setMessage(msg);
		}
		View custom = first(customView, contentView, view);
		if (custom != null) {
			dialog.setView(custom);
		}
		DialogInterface.OnClickListener itemsListener = first(itemClickListener, itemListener);
		if (items != null) {
			dialog.setView(itemList(dialog, itemsListener));
		}
		CharSequence pos = first(positiveText, positiveButtonText);
		DialogInterface.OnClickListener posL = first(positiveListener, positiveButtonListener);
		if (pos != null || posL != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, pos != null ? pos : context.getText(android.R.string.ok), posL);
		}
		CharSequence neg = first(negativeText, negativeButtonText);
		DialogInterface.OnClickListener negL = first(negativeListener, negativeButtonListener);
		if (neg != null || negL != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, neg != null ? neg : context.getText(android.R.string.cancel), negL);
		}
		if (neutralText != null || neutralListener != null) {
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener);
		}
		dialog.setCancelable(cancelable);
		DialogInterface.OnCancelListener cancel = first(onCancelListener, cancelListener);
		DialogInterface.OnDismissListener dismiss = first(onDismissListener, dismissListener);
		DialogInterface.OnKeyListener key = first(onKeyListener, keyListener);
		if (callbackListener instanceof DialogInterface.OnCancelListener && cancel == null) {
			cancel = (DialogInterface.OnCancelListener) callbackListener;
		}
		if (callbackListener instanceof DialogInterface.OnDismissListener && dismiss == null) {
			dismiss = (DialogInterface.OnDismissListener) callbackListener;
		}
		if (callbackListener instanceof DialogInterface.OnKeyListener && key == null) {
			key = (DialogInterface.OnKeyListener) callbackListener;
		}
		if (cancel != null) {
			dialog.setOnCancelListener(cancel);
		}
		if (dismiss != null) {
			dialog.setOnDismissListener(dismiss);
		}
		if (key != null) {
			dialog.setOnKeyListener(key);
		}
		dialog.setCanceledOnTouchOutside(cancelable && !modal);
		if (linkMessage) {
			dialog.setOnShowListener(d -> {
				TextView tv = dialog.findViewById(android.R.id.message);
				if (tv != null) {
					tv.setMovementMethod(LinkMovementMethod.getInstance());
				}
			});
		}
		return dialog;
	}

	public AlertDialog build() {
		return create();
	}

	/** Makes the dialog and shows it. */
	public AlertDialog show() {
		AlertDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
