/*
 * Shows scanned privacy settings in a RecyclerView, one row per ScanItem, with the setting's title
 * and a readable label for its current value. Binding a row builds that item's dialog option list
 * and attaches an ActionClickListener with action 0, which calls back into the adapter to open a
 * CustomAlertDialog of those options. Every option row carries the same current label, and the
 * selected option is the row whose title equals it. Cancel and the back key write the original
 * label back into every row. Confirm sends message 7 with the item id and the chosen option id to
 * the caller's Handler, but only when the label changed. Items whose value map contains the string
 * "null" are treated as switches and labeled with the turn-on and turn-off strings.
 */
package com.pelsavio.socialprivacyscanner.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.expandlist.ClickListenerWrapper;

import com.pelsavio.socialprivacyscanner.core.model.ScanItem;
import com.pelsavio.socialprivacyscanner.model.PrivacyItemData;
import com.pelsavio.socialprivacyscanner.view.CustomAlertDialog;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import text.StringUtils2;

import app.icon.AppUtils;

/**
 * Adapter to show privacy item data
 */
public final class PrivacyItemAdapter extends RecyclerView.Adapter<PrivacyItemAdapter.PrivacyViewHolder> {
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private final FragmentActivity mActivity;
    /**
     * The caller's list is stored as passed, so the caller's later changes to it affect
     * getItemCount and binding.
     */
    private final List<ScanItem> mRiskList;
    /**
     * Receives message 7, carrying "itemId" and "itemValue", when a dialog is confirmed with a
     * changed choice.
     */
    private final Handler mHandler;
    /**
     * Labels for switch items. Besides being displayed, they are compared with option titles to
     * find the selected option.
     */
    private final String mSwitchOffStr;
    private final String mSwitchOnStr;
    /**
     * Set up in initAnim with a property, values and a 300 ms duration, but no target view is
     * assigned here.
     */
    private ObjectAnimator mAlphaInAnim;
    private ObjectAnimator mAlphaOutAnim;
    private ObjectAnimator mPushUpAnim;
    /**
     * 0 selects dialog style 1, whose result also carries an empty "password" entry. Any other
     * value selects style 3.
     */
    private int mPageType;

    /**
     * Holds the views of one privacy item: its title and its current selection
     */
    public final class PrivacyViewHolder extends RecyclerView.ViewHolder {
        private final View mItemView;
        private final TextView mPrivacyTitle;
        private final TextView mPrivacySelection;

        /**
         * @param view item layout
         */
        public PrivacyViewHolder(View view) {
            super(view);
            this.mItemView = view;
            View view2 = view.findViewById(R.id.tv_privacy_title);
            this.mPrivacyTitle = (TextView) view2;
            View view3 = view.findViewById(R.id.tv_privacy_selection);
            this.mPrivacySelection = (TextView) view3;
        }

        public final View getMItemView() {
            return this.mItemView;
        }

        public final TextView getMPrivacySelection() {
            return this.mPrivacySelection;
        }

        public final TextView getMPrivacyTitle() {
            return this.mPrivacyTitle;
        }
    }

    /**
     * @param activity Host for adapter
     * @param handler  Handler that receives a message when an option changes
     * @param riskList list of ScanItem
     * @param pageType selects the kind of setting dialog that is shown
     */
    public PrivacyItemAdapter(FragmentActivity activity, Handler handler, List<ScanItem> riskList, int pageType) {
        // The inflater and strings use the application context, while the activity itself is kept
        // separately for building dialogs.
        Context applicationContext = activity.getApplicationContext();
        this.mContext = applicationContext;
        this.mActivity = activity;
        LayoutInflater from = LayoutInflater.from(applicationContext);
        this.mLayoutInflater = from;
        this.mRiskList = riskList;
        this.mHandler = handler;
        this.mPageType = pageType;
        String string = applicationContext.getString(R.string.privacy_setting_turn_off);
        this.mSwitchOffStr = string;
        String string2 = applicationContext.getString(R.string.privacy_setting_turn_on);
        this.mSwitchOnStr = string2;
        initAnim();
    }

    /**
     * Static bridges that let listener classes reach the private handlers: the dialog key listener
     * is built with mode 0 or 1 to match the page type, and ActionClickListener uses the
     * item-click bridge.
     */
    public static boolean handleDefaultPageKey(PrivacyItemAdapter adapter, String oriValue, List list,
            CustomAlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return onDefaultPageDialogKey(adapter, oriValue, list, dialog, dialogInterface, keyCode, event);
    }

    public static boolean handleOtherPageKey(PrivacyItemAdapter adapter, String oriValue, List list,
            CustomAlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return onOtherPageDialogKey(adapter, oriValue, list, dialog, dialogInterface, keyCode, event);
    }

    public static void handleItemClick(PrivacyItemAdapter adapter, ScanItem scanItem, List list, View view) {
        onItemClicked(adapter, scanItem, list, view);
    }

    @Override
    public PrivacyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = this.mLayoutInflater.inflate(R.layout.item_privacy_info, viewGroup, false);
        return new PrivacyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(PrivacyViewHolder privacyViewHolder, int i) {
        // A position at or past the end of the list is skipped, leaving the row as it was.
        if (this.mRiskList.size() > i) {
            ScanItem data = this.mRiskList.get(i);
            TextView mPrivacyTitle = privacyViewHolder.getMPrivacyTitle();
            TextView mPrivacySelection = privacyViewHolder.getMPrivacySelection();
            String str = null;
            String title = data.getTitle();
            Map<Integer, String> possibleValueMap = data.getPossibleValueMap();
            boolean containsNull = false;
            if (possibleValueMap != null) {
                Collection<String> values = possibleValueMap.values();
                if (values != null) {
                    // A literal "null" among the possible values marks a switch item. A current
                    // value of "0" shows the off label, while any other number, or a null current,
                    // shows the on label; for example "2" shows on.
                    containsNull = values.contains("null");
                }
            }
            if (containsNull) {
                String current = data.getCurrent();
                // Integer.parseInt throws NumberFormatException if current is not a number, and
                // the same holds for the other parses in this class.
                Integer num = current == null ? null : Integer.parseInt(current);
                if (num == null || num.intValue() != 0) {
                    str = this.mSwitchOnStr;
                } else {
                    str = this.mSwitchOffStr;
                }
            } else {
                Map<Integer, String> possibleValueMap2 = data.getPossibleValueMap();
                if (possibleValueMap2 != null) {
                    String current2 = data.getCurrent();
                    // For other items the label is looked up with the current value parsed as the
                    // key. An unknown key, or a null map, leaves str null.
                    str = possibleValueMap2.get(current2 == null ? null : Integer.parseInt(current2));
                }
            }
            mPrivacyTitle.setText(title);
            mPrivacySelection.setText(str);
            // The listener is rebuilt on every bind, so a recycled row always carries this item's
            // newly generated option list.
            setOnClickListener(privacyViewHolder, data);
        }
    }

    @Override
    public int getItemCount() {
        return this.mRiskList.size();
    }

    /**
     * Builds one dialog row per map entry, in the map's iteration order. A null map gives an empty
     * list, and an empty list makes a click open no dialog.
     */
    private final List<PrivacyItemData> generateListDataForDialog(ScanItem scanItem) {
        ArrayList arrayList = new ArrayList();
        Map<Integer, String> possibleValueMap = scanItem.getPossibleValueMap();
        if (possibleValueMap == null) {
            possibleValueMap = new HashMap<>();
        }
        for (Map.Entry<Integer, String> entry : possibleValueMap.entrySet()) {
            PrivacyItemData privacyItemData = new PrivacyItemData();
            String title = scanItem.getTitle();
            if (title == null) {
                title = "";
            }
            privacyItemData.setSinglePrivacyTitle(title);
            // For switch items, only keys 0 and 1 get full rows, titled off and on. Entries with
            // other keys are still added, with only the item title set.
            if (StringUtils2.contentEquals(entry.getValue(), "null", false)) {
                if (entry.getKey().intValue() == 0) {
                    Integer key = entry.getKey();
                    privacyItemData.setOptionId(String.valueOf(key.intValue()));
                    privacyItemData.setPrivacyTitle(this.mSwitchOffStr);
                    String current = scanItem.getCurrent();
                    String str = this.mSwitchOnStr;
                    // Both switch rows carry the same current label, off when current is 0 and on
                    // otherwise, so exactly one row's title matches it.
                    if (current != null && Integer.parseInt(current) == 0) {
                        str = this.mSwitchOffStr;
                    }
                    privacyItemData.setCurrentValue(str);
                    // A row is flagged as not recommended when the scan item reports its option id
                    // as a risk.
                    privacyItemData.setNotRecommended(scanItem.isRisk(String.valueOf(key.intValue())));
                    privacyItemData.setPropertyValue("");
                } else if (entry.getKey().intValue() == 1) {
                    Integer key2 = entry.getKey();
                    privacyItemData.setOptionId(String.valueOf(key2.intValue()));
                    privacyItemData.setPrivacyTitle(this.mSwitchOnStr);
                    String current2 = scanItem.getCurrent();
                    String str2 = this.mSwitchOnStr;
                    if (current2 != null && Integer.parseInt(current2) == 0) {
                        str2 = this.mSwitchOffStr;
                    }
                    privacyItemData.setCurrentValue(str2);
                    privacyItemData.setNotRecommended(scanItem.isRisk(String.valueOf(key2.intValue())));
                    privacyItemData.setPropertyValue("");
                }
            } else {
                Integer key3 = entry.getKey();
                privacyItemData.setOptionId(String.valueOf(key3.intValue()));
                privacyItemData.setPrivacyTitle(entry.getValue());
                String current3 = scanItem.getCurrent();
                // For regular items every row gets the current value's label. For example, with
                // map {1:"Public", 2:"Friends"} and current "2", both rows hold "Friends" and the
                // selected option id is "2". An unknown current gives "", which matches no title.
                String str3 = possibleValueMap.get(current3 == null ? null : Integer.parseInt(current3));
                if (str3 == null) {
                    str3 = "";
                }
                privacyItemData.setCurrentValue(str3);
                privacyItemData.setNotRecommended(scanItem.isRisk(String.valueOf(key3.intValue())));
                privacyItemData.setPropertyValue("");
            }
            arrayList.add(privacyItemData);
        }
        return arrayList;
    }

    private final void setOnClickListener(PrivacyViewHolder privacyViewHolder, ScanItem scanItem) {
        List<PrivacyItemData> generateListDataForDialog = generateListDataForDialog(scanItem);
        // ClickListenerWrapper wraps the action-0 listener, which carries this adapter, the item
        // and its option list back to handleItemClick.
        privacyViewHolder.getMItemView().setOnClickListener(new ClickListenerWrapper(new ActionClickListener(0, this, scanItem, generateListDataForDialog)));
    }

    private static final void onItemClicked(PrivacyItemAdapter privacyItemAdapter, ScanItem scanItem, List<PrivacyItemData> list, View view) {
        privacyItemAdapter.showPrivacySettingDialog(scanItem, list);
    }

    private final void showPrivacySettingDialog(ScanItem scanItem, List<PrivacyItemData> list) {
        // An item with no options opens no dialog.
        if (list.isEmpty()) {
            return;
        }
        CustomAlertDialog customAlertDialog;
        CustomAlertDialog.OnDialogClickListener listener;
        if (this.mPageType == 0) {
            customAlertDialog = new CustomAlertDialog(this.mActivity, 1, list);
            // The first row's current label is captured before the dialog opens, so cancel, back
            // and confirm can compare against it or restore it.
            String currentValue = list.get(0).getCurrentValue();
            // Mode 0 of the key listener matches this default page, and its handler restores rows
            // on back.
            customAlertDialog.setOnKeyListener(new AdapterDialogKeyListener(this, currentValue, list, customAlertDialog, 0));
            listener = new CustomAlertDialog.OnDialogClickListener() {
                @Override
                public void onCancel() {
                    PrivacyItemAdapter.this.resetCurrentOption(currentValue, list);
                }

                @Override
                public void onConfirm() {
                    // Sends only if the label changed. For example, if the original is "Friends"
                    // and the rows now hold "Public", itemValue becomes the Public row's option
                    // id.
                    if (PrivacyItemAdapter.this.shouldUpdate(currentValue, list)) {
                        String selectedValue = PrivacyItemAdapter.this.getSelectedOption(list);
                        // Ask the handler to apply the selected option
                        Message message = Message.obtain();
                        message.what = 7;
                        Bundle bundle = new Bundle();
                        bundle.putString("itemId", scanItem.getItemId());
                        bundle.putString("itemValue", selectedValue);
                        // Only the default page adds an empty "password" entry; the other branch's
                        // bundle omits that key.
                        bundle.putString("password", "");
                        message.setData(bundle);
                        PrivacyItemAdapter.this.mHandler.sendMessage(message);
                    }
                }
            };
        } else {
            // Same flow as the default page, with dialog style 3 and key listener mode 1.
            customAlertDialog = new CustomAlertDialog(this.mActivity, 3, list);
            String currentValue = list.get(0).getCurrentValue();
            customAlertDialog.setOnKeyListener(new AdapterDialogKeyListener(this, currentValue, list, customAlertDialog, 1));
            listener = new CustomAlertDialog.OnDialogClickListener() {
                @Override
                public void onCancel() {
                    PrivacyItemAdapter.this.resetCurrentOption(currentValue, list);
                }

                @Override
                public void onConfirm() {
                    if (PrivacyItemAdapter.this.shouldUpdate(currentValue, list)) {
                        String selectedValue = PrivacyItemAdapter.this.getSelectedOption(list);
                        // Ask the handler to apply the selected option
                        Message message = Message.obtain();
                        message.what = 7;
                        Bundle bundle = new Bundle();
                        bundle.putString("itemId", scanItem.getItemId());
                        bundle.putString("itemValue", selectedValue);
                        message.setData(bundle);
                        PrivacyItemAdapter.this.mHandler.sendMessage(message);
                    }
                }
            };
        }
        // The click listener is attached before showCustom, so confirm and cancel are handled from
        // the first display.
        customAlertDialog.setOnDialogClickListener(listener);
        customAlertDialog.showCustom();
    }

    /**
     * Back key on the dialog restores the original option and closes the dialog
     */
    private static final boolean onDefaultPageDialogKey(PrivacyItemAdapter adapter, String oriValue, List<PrivacyItemData> list,
            CustomAlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Returns true only for the back key, which consumes the event. Any other key returns
        // false and is left to the dialog's normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            adapter.resetCurrentOption(oriValue, list);
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Back key on the dialog restores the original option and closes the dialog
     */
    private static final boolean onOtherPageDialogKey(PrivacyItemAdapter adapter, String oriValue, List<PrivacyItemData> list,
            CustomAlertDialog dialog, DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Same body as onDefaultPageDialogKey; it is reached through handleOtherPageKey.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            adapter.resetCurrentOption(oriValue, list);
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * @param str original option
     * @param list list of privacy item data
     */
    private final void resetCurrentOption(String str, List<PrivacyItemData> list) {
        // Overwrites every row's current label, which undoes whatever selection was made in the
        // dialog.
        for (PrivacyItemData privacyItemData : list) {
            privacyItemData.setCurrentValue(str);
        }
    }

    /**
     * @param str original option
     * @param list list of privacy item data
     */
    private final boolean shouldUpdate(String str, List<PrivacyItemData> list) {
        if (list.isEmpty()) {
            return false;
        }
        // Only the first row is compared, which works because all rows share one current label; an
        // empty list never triggers an update.
        return !Objects.equals(list.get(0).getCurrentValue(), str);
    }

    private final String getSelectedOption(List<PrivacyItemData> list) {
        for (PrivacyItemData privacyItemData : list) {
            // The first row whose title equals the shared current label gives the option id. If no
            // row matches, the result is an empty string.
            if (Objects.equals(privacyItemData.getPrivacyTitle(), privacyItemData.getCurrentValue())) {
                return privacyItemData.getOptionId();
            }
        }
        return "";
    }

    /**
     * mAlphaInAnim runs alpha from 1 to 0, mAlphaOutAnim from 0 to 1, and mPushUpAnim runs
     * translationY from 20 dp, converted to pixels, to 0, each over 300 ms.
     */
    private final void initAnim() {
        this.mAlphaInAnim = new ObjectAnimator();
        this.mAlphaInAnim.setPropertyName("alpha");
        this.mAlphaInAnim.setFloatValues(1.0f, 0.0f);
        this.mAlphaInAnim.setDuration(300);
        this.mAlphaOutAnim = new ObjectAnimator();
        this.mAlphaOutAnim.setPropertyName("alpha");
        this.mAlphaOutAnim.setFloatValues(0.0f, 1.0f);
        this.mAlphaOutAnim.setDuration(300);
        this.mPushUpAnim = new ObjectAnimator();
        this.mPushUpAnim.setPropertyName("translationY");
        this.mPushUpAnim.setFloatValues(AppUtils.dpToPx(this.mContext, 20.0f), 0.0f);
        this.mPushUpAnim.setDuration(300);
    }
}
