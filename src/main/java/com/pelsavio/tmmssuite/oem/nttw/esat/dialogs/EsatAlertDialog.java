/*
 * Implements an AlertDialog subclass that swaps the platform dialog body for one inflated custom
 * layout, so titles, messages, custom views, buttons and a choice list are all written into that
 * layout's own views. The nested Builder only records settings; create() builds the dialog (whose
 * constructors inflate the layout through init) and then setupDialogContext shows or hides each
 * region and wires the buttons. Button and list clicks reach caller listeners through wrappers;
 * button clicks also dismiss the dialog. List rows are backed by ItemData entries, and the
 * selected index is kept in step between the rows, the adapter and the click handlers.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the optional choice list are clicked through onItemClick, so the dialog itself is the
 * list's item listener.
 */
class EsatAlertDialog extends AlertDialog implements AdapterView.OnItemClickListener{

	private TextView mTitle;
	private TextView mMessage;
	private FrameLayout mCustomView;
	private ListView mListView;
	private View mLyButtons;
	private Button mBtnNegative;
	private Button mBtnNeutral;
	private Button mBtnPositive;
	/**
	 * Used by the list adapter to inflate rows; each constructor assigns it after init, which
	 * takes the context as a parameter instead.
	 */
	private Context mContext;

	public EsatAlertDialog(Context context) {
		super(context);
		init(context);
		mContext = context;
	}

	public EsatAlertDialog(Context context, int themeResId) {
		super(context, themeResId);
		init(context);
		mContext = context;
	}

	/**
	 * A theme of 0 selects the default dialog theme, and the cancel settings are applied only
	 * after init has installed the custom layout.
	 */
	public EsatAlertDialog(final Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, 0);
		init(context);
		mContext = context;
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
	}

	@Deprecated
	@Override
	public void setButton(int which, final CharSequence text, Message msg) {
		Button button = (Button) getButton(which);
		if (button != null) {
			button.setText(text);
		}
	}

	@Override
	public void setButton(int which, final CharSequence text, OnClickListener listener) {
		Button button = (Button) getButton(which);
		if (button != null) {
			button.setText(text);
			button.setOnClickListener(convertDialogOnClickListener(this, listener, which));
		}
	}

	@Override
	@Deprecated
	public void setIcon(int resId) {
	}

	@Override
	@Deprecated
	public void setIcon(Drawable icon) {
	}

	@Override
	@Deprecated
	public void setIconAttribute(int attrId) {
	}

	@Override
	@Deprecated
	public void setCustomTitle(View customTitleView) {
	}

	@Override
	public void setMessage(CharSequence message) {
		// Writes into the inflated layout's TextView instead of the platform message area, which
		// is not shown.
		mMessage.setText(message);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	@Override
	public void setView(View view) {
		// Each call adds another child to the frame rather than replacing the previous one, so
		// repeated calls stack views.
		mCustomView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mCustomView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
		mCustomView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mCustomView.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
		mCustomView.setVisibility(View.VISIBLE);
	}

	/**
	 * The caller's listener runs before dismiss(), so it sees the dialog still showing; the id
	 * passed is the DialogInterface button constant, for example BUTTON_POSITIVE.
	 */
	private static View.OnClickListener convertDialogOnClickListener(final EsatAlertDialog dialog, final OnClickListener dlgListener, final int id) {
		if (dlgListener == null) {
			return null;
		} else {
			return new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlgListener.onClick(dialog, id);
					dialog.dismiss();
				}
			};
		}
	}
	
    /**
     * Settings are only stored here and take effect in create(); setters that take a resource id
     * resolve the text at once through the context.
     */
    public static class Builder {

        private Context mContext;
        /**
         * -1 means no theme was given; create() picks the one-argument dialog constructor for any
         * negative value.
         */
        private int mThemeResId = -1;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mCustomView;

        private CharSequence mPositiveButtonText;
        private OnClickListener mPositiveButtonListener;

        private CharSequence mNegativeButtonText;
        private OnClickListener mNegativeButtonListener;
        
        private CharSequence mNeutralButtonText;
        private OnClickListener mNeutralButtonListener;
        
        private CharSequence[] mItems;
        private OnClickListener mOnClickListener;
        /**
         * Defaults to 0, so setItems without an earlier setSingleChoiceItems marks the first row
         * as checked in its ItemData.
         */
        private int mCheckedItem;
        private boolean mShowRadioOrCheckbox = true;
        private boolean mIsSingleChoice;

        private boolean mCancelable = true;
        private OnCancelListener mOnCancelListener;
        private OnDismissListener mOnDismissListener;
        private OnKeyListener mOnKeyListener;
        
        private boolean mShowTmmsLogo;
        
        public Builder(Context context) {
            mContext = context;
        }
        
        public Builder(Context context, int themeResId) {
        	mContext = context;
        	mThemeResId = themeResId;
        }
        
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * The icon id is accepted for chaining but not stored.
         */
        public Builder setIcon(int iconId) {
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            mMessage = mContext.getText(messageId);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            mNegativeButtonText = mContext.getText(textId);
            mNegativeButtonListener = listener;
            return this;
        }
        
        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
        	mNeutralButtonText = text;
        	mNeutralButtonListener = listener;
        	return this;
        }
        
        public Builder setNeutralButton(int textId, OnClickListener listener) {
        	mNeutralButtonText = mContext.getText(textId);
        	mNeutralButtonListener = listener;
            return this;
        }
        
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            mPositiveButtonText = mContext.getText(textId);
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            mTitle = mContext.getText(titleId);
            return this;
        }

        public Builder setView(View customView) {
            mCustomView = customView;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
            mItems = items;
            mOnClickListener = listener;
            mCheckedItem = checkedItem;
            mIsSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener) {
            final CharSequence[] items = mContext.getResources().getTextArray(itemsId);
            mItems = items;
            mOnClickListener = listener;
            mCheckedItem = checkedItem;
            mIsSingleChoice = true;
            return this;
        }

        /**
         * Uses the same single-choice path as setSingleChoiceItems but with the radio and checkbox
         * hidden, so rows act as plain clickable items.
         */
        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            mItems = items;
            mOnClickListener = listener;
            mIsSingleChoice = true;
            mShowRadioOrCheckbox = false;
            return this;
        }
   
        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            mOnKeyListener = onKeyListener;
            return this;
        }
         
        public Builder setShowLogo(boolean showTmmsLogo) {
            mShowTmmsLogo = showTmmsLogo;
            return this;
        }

        /**
         * Title and buttons are hidden when their text is null or empty, but the message is hidden
         * only when null, so an empty message still takes its space.
         */
        private void setupDialogContext(EsatAlertDialog dialog) {

			if (!TextUtils.isEmpty(mTitle)) {
				dialog.mTitle.setText(mTitle);
			} else {
				dialog.mTitle.setVisibility(View.GONE);
			}
                        
			if (mMessage != null) {
				dialog.mMessage.setText(mMessage);
			} else {
				dialog.mMessage.setVisibility(View.GONE);
			}

			if (mCustomView != null) {
				dialog.setView(mCustomView);
			}
			
			// Counts visible buttons; when none has text the whole button row is hidden rather
			// than left as an empty strip.
			int buttonCount = 0;
	
			if (!TextUtils.isEmpty(mNegativeButtonText)) {
				++buttonCount;
				dialog.mBtnNegative.setText(mNegativeButtonText);
				// A button with text but a null listener is still shown, yet clicking it neither
				// calls anything nor dismisses the dialog.
				dialog.mBtnNegative.setOnClickListener(convertDialogOnClickListener(dialog, mNegativeButtonListener, DialogInterface.BUTTON_NEGATIVE));
			} else {
				dialog.mBtnNegative.setVisibility(View.GONE);
			}
	
			if (!TextUtils.isEmpty(mPositiveButtonText)) {
				++buttonCount;
				dialog.mBtnPositive.setText(mPositiveButtonText);
				dialog.mBtnPositive.setOnClickListener(convertDialogOnClickListener(dialog, mPositiveButtonListener, DialogInterface.BUTTON_POSITIVE));
			} else {
				dialog.mBtnPositive.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(mNeutralButtonText)) {
				++buttonCount;
				dialog.mBtnNeutral.setText(mNeutralButtonText);
				dialog.mBtnNeutral.setOnClickListener(convertDialogOnClickListener(dialog, mNeutralButtonListener, DialogInterface.BUTTON_NEUTRAL));
			} else {
				dialog.mBtnNeutral.setVisibility(View.GONE);
			}
	
			if (buttonCount < 1) {
				dialog.mLyButtons.setVisibility(View.GONE);
			}
        }

        public EsatAlertDialog create() {
			EsatAlertDialog dialog;
			// A theme id of 0 is passed through to the two-argument constructor, since only
			// negative values mean no theme.
			if (mThemeResId >= 0) {
				dialog = new EsatAlertDialog(mContext, mThemeResId);
			} else {
				dialog = new EsatAlertDialog(mContext);
			}
			dialog.setCancelable(mCancelable);
			// A cancelable dialog also cancels on a touch outside its window.
			if (mCancelable) {
				dialog.setCanceledOnTouchOutside(true);
			}
			
			setupDialogContext(dialog);
			
			// Runs after setupDialogContext, because it fills in the list view that init hid.
			if (mIsSingleChoice) {
				dialog.setSingleChoiceItems(mItems, mCheckedItem, mOnClickListener, mShowRadioOrCheckbox);
			}
			
			// Cancel and dismiss listeners are set even when null, replacing any earlier one; the
			// key listener is set only when given.
			dialog.setOnCancelListener(mOnCancelListener);
			dialog.setOnDismissListener(mOnDismissListener);        
			if (mOnKeyListener != null) {
				dialog.setOnKeyListener(mOnKeyListener);
			}
			
			return dialog;
        }

        public EsatAlertDialog show() {
            EsatAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }

	/**
	 * Inflates with no parent, then hides the custom frame and the list until setView or
	 * setSingleChoiceItems shows them. super.setView with zero spacing makes the whole inflated
	 * layout the dialog body, so the platform title, message and button areas go unused.
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View common_dialog = inflater.inflate(R.layout.esat_common_dialog, null); 
		mTitle = (TextView)common_dialog.findViewById(R.id.title);
		mMessage = (TextView)common_dialog.findViewById(R.id.message);
		mCustomView = (FrameLayout)common_dialog.findViewById(R.id.custom);
		mListView = (ListView)common_dialog.findViewById(R.id.list);
		mLyButtons = (View)common_dialog.findViewById(R.id.ly_buttons);
		mBtnNegative = (Button)common_dialog.findViewById(R.id.btn_cancel);
		mBtnNeutral = (Button)common_dialog.findViewById(R.id.btn_neutral);
		mBtnPositive = (Button)common_dialog.findViewById(R.id.btn_ok);

		mCustomView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		super.setView(common_dialog, 0, 0, 0, 0);
	}
	  
	@Override
	public ListView getListView() {
		return mListView;
	}
	
	@Override
	public Button getButton(int whichButton) {
		switch (whichButton) {
			case DialogInterface.BUTTON_POSITIVE:
				return mBtnPositive;
			case DialogInterface.BUTTON_NEGATIVE:
				return mBtnNegative;
			case DialogInterface.BUTTON_NEUTRAL:
				return mBtnNeutral;
		}
		return null;
	}

	private List<ItemData> mList;
	private DlgAdapter mAdapter;
	/**
	 * Index of the selected row, or a negative value for none; setRadioChecked clears this row
	 * before marking the new one.
	 */
	private int mCheckedItem;
	private OnClickListener mOnClickListener;
	private boolean mIsSingleChoice;
	private boolean mShowRadioOrCheckbox = true;
	
	/**
	 * Position must be a valid row index. Example: with mCheckedItem at -1 and position 2, nothing
	 * is cleared, row 2 is checked and mCheckedItem becomes 2; notifyDataSetChanged then redraws
	 * the rows so the radios match.
	 */
	private void setRadioChecked(int position) {
		// the previous selection may be "none" (negative index)
		if (mCheckedItem >= 0 && mCheckedItem < mList.size()) {
			mList.get(mCheckedItem).checked = false;
		}
		mList.get(position).checked = true;
		mCheckedItem = position;
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Items must not be null, since its length is read. Each item gets one ItemData whose checked
	 * flag is true only at checkedItem; with three items and checkedItem 1, only index 1 starts
	 * checked, and -1 leaves all unchecked.
	 */
	private void setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener, boolean showRadioOrCheckbox) {
		mListView.setVisibility(View.VISIBLE);
		mList = new ArrayList<ItemData>();
		for (int i=0; i<items.length; i++) {
			ItemData data = new ItemData();
			data.cs = items[i];
			data.checked = checkedItem == i;
			mList.add(data);
		}
		mCheckedItem = checkedItem;
		mIsSingleChoice = true;
		mShowRadioOrCheckbox = showRadioOrCheckbox;
		mOnClickListener = listener;
		mAdapter = new DlgAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setDividerHeight(0);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	/**
	 * Cached in each row view's tag so recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		public TextView tvItem;
		public CheckBox cbSelected;
		public RadioButton radioButton;

		private ViewHolder() {
		}
	}
	
	/**
	 * Holds one row's text and its checked state. The adapter draws from it, and setRadioChecked
	 * and the radio listener change it.
	 */
	public class ItemData {
		public CharSequence cs;
		public boolean checked;

		private ItemData() {
		}
	}
	
	public class DlgAdapter extends BaseAdapter {

		private DlgAdapter() {
		}
				
		@Override
		public int getCount() {
			// Reports no rows until setSingleChoiceItems has built the list.
			return mList != null? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList != null? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public boolean isEnabled(int position) {
			return true;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.esat_common_dialog_item, null);
				holder = new ViewHolder();
				holder.tvItem = (TextView)convertView.findViewById(R.id.desc);
				holder.cbSelected = (CheckBox)convertView.findViewById(R.id.checkbox);
				holder.radioButton = (RadioButton)convertView.findViewById(R.id.radio);
				// Visibility is chosen only when a row is first inflated; recycled rows keep it,
				// so the mode flags must be set before the adapter is attached.
				holder.cbSelected.setVisibility(!mIsSingleChoice && mShowRadioOrCheckbox ? View.VISIBLE : View.GONE);
				holder.radioButton.setVisibility(mIsSingleChoice && mShowRadioOrCheckbox ? View.VISIBLE : View.GONE);
				convertView.setTag(holder);
			} else {    
				holder = (ViewHolder) convertView.getTag(); 
			}

			final ItemData item = mList.get(position);
			holder.tvItem.setText(item.cs);

			if (mShowRadioOrCheckbox) {
				if (mIsSingleChoice) {
					// The old listener is removed before setChecked, so a recycled row never runs
					// the listener bound to another position while being redrawn.
					holder.radioButton.setOnClickListener(null);
					holder.radioButton.setChecked(item.checked);
					holder.radioButton.setOnClickListener(new View.OnClickListener() {
						@Override public void onClick(View v) {
							// Taps on the radio itself go through this listener; tapping the row
							// that is already selected does nothing and does not call the caller's
							// listener.
							if (item.checked) return;
							setRadioChecked(position);
							if (mOnClickListener != null) {
								mOnClickListener.onClick(EsatAlertDialog.this, position);
							}
						}
					});
				} else {
					holder.cbSelected.setOnCheckedChangeListener(null);
					holder.cbSelected.setChecked(item.checked);
					holder.cbSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						}
					});
				}
			}

			return convertView;
		}
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A row without a ViewHolder tag is ignored.
		ViewHolder holder = (ViewHolder)view.getTag();
		if (holder != null) {
			ItemData item = mList.get(position);
			if (mIsSingleChoice) {
				// In single-choice mode the caller's listener below still runs when the tapped row
				// was already selected. The dialog stays open after an item click.
				if (!item.checked)
					setRadioChecked(position);
			} else {
				// Flips only the checkbox on screen; ItemData.checked is not changed here.
				holder.cbSelected.setChecked(!holder.cbSelected.isChecked());
			}
			if (mOnClickListener != null) {
				mOnClickListener.onClick(this, position);
			}
		}
	}
}
