/*
 * Binds the presenter's list of PrivacyItemData into the rows of a dialog's RecyclerView. The
 * list, its size and the dialog mode are read from CustomAlertDialogPresenter on every call. In
 * improve-all mode a row shows its title, a coloured "current -> proposed" description and no
 * check mark. In improve-one mode a row shows a warning for not-recommended items, a check mark
 * where the title equals the current value, and a click listener. onItemClicked writes a chosen
 * title into every position through the presenter and then redraws the whole list.
 */
package com.pelsavio.socialprivacyscanner.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import callbacks.ItemClickCallback;
import app.expandlist.ClickListenerWrapper;

import com.pelsavio.socialprivacyscanner.model.PrivacyItemData;
import com.pelsavio.socialprivacyscanner.presenter.CustomAlertDialogPresenter;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class PrivacyDialogAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final CustomAlertDialogPresenter presenter;

    /**
     * Colours the current value orange and the proposed value green. For example, "On" and "Off"
     * give "On -> Off" (length 9), with orange over 0–2 and green over 6–9. A null on either side
     * yields empty text, so a recycled row's old description is cleared.
     */
    private SpannableString generateDesc(String currentValue, String propertyValue) {
        if (currentValue == null || propertyValue == null) {
            return new SpannableString("");
        }
        String content = currentValue + " -> " + propertyValue;

        int length = currentValue.length();
        int contentLength = content.length();

        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(mContext.getResources().
                getColor(R.color.status_orange));
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(mContext.getResources().
                getColor(R.color.status_green));
        spannableString.setSpan(orangeSpan, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Skip the " -> " separator (4 characters)
        spannableString.setSpan(greenSpan, length + 4, contentLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Returns the whole risk message in orange for a not-recommended item. Otherwise it returns
     * empty text, which clears whatever a reused row showed.
     */
    private final SpannableString generateNotRecommended(boolean notRecommended) {
        if (!notRecommended) {
            return new SpannableString("");
        }
        String string = this.mContext.getString(R.string.privacy_group_filter_risk_message);
        SpannableString spannableString = new SpannableString(string);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(this.mContext.getResources().
                getColor(R.color.status_orange));
        spannableString.setSpan(orangeSpan, 0, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * In improve-one mode the row gets a listener bound to the data at its position, skipped if
     * the position is past the list. In any other mode the listener is removed, so a recycled row
     * cannot keep one.
     */
    private final void setListener(View view, int position) {
        if (this.presenter.isImproveOneType()) {
            if (this.presenter.getPrivacyItemData().size() > position) {
                PrivacyItemData data = (PrivacyItemData) this.presenter.getPrivacyItemData().get(position);
                view.setOnClickListener(new ClickListenerWrapper(new ItemClickCallback(1, this, data)));
            }
        } else {
            view.setOnClickListener(null);
        }
    }

    /**
     * Looks up the title, description and check-mark views once per inflated row, so binding never
     * searches the view tree again.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgCheck;
        private final TextView tvPrivacyDesc;
        private final TextView tvPrivacyTitle;
        private final View view;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            View titleView = view.findViewById(R.id.tv_item_title);
            this.tvPrivacyTitle = (TextView) titleView;
            View descView = view.findViewById(R.id.tv_item_desc);
            this.tvPrivacyDesc = (TextView) descView;
            View checkView = view.findViewById(R.id.img_check);
            this.imgCheck = (ImageView) checkView;
        }

        public final ImageView getImgCheck() {
            return this.imgCheck;
        }

        public final TextView getTvPrivacyDesc() {
            return this.tvPrivacyDesc;
        }

        public final TextView getTvPrivacyTitle() {
            return this.tvPrivacyTitle;
        }

        public final View getView() {
            return this.view;
        }
    }

    /**
     * The inflater is built once from the given context and reused for every row.
     */
    public PrivacyDialogAdapter(Context context, CustomAlertDialogPresenter customAlertDialogPresenter) {
        super();
        this.mContext = context;
        this.presenter = customAlertDialogPresenter;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.mInflater = inflater;
    }

    public static void onItemClicked(PrivacyDialogAdapter privacyDialogAdapter, PrivacyItemData privacyItemData, View view) {
        applyToAllItems(privacyDialogAdapter, privacyItemData, view);
    }

    /**
     * Reads the size once, then calls updateItemInPosition with the chosen title for each index
     * from 0 to size-1. After that it notifies a full data change, since any row's check mark or
     * text may differ. With an empty list only the notification runs.
     */
    private static final void applyToAllItems(PrivacyDialogAdapter privacyDialogAdapter, PrivacyItemData privacyItemData, View view) {
        int size = privacyDialogAdapter.presenter.getPrivacyItemData().size();
        for (int i = 0; i < size; i++) {
            privacyDialogAdapter.presenter.updateItemInPosition(privacyItemData.getPrivacyTitle(), i);
        }
        privacyDialogAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Asks the presenter every time, so the count tracks its list as it changes.
        return this.presenter.getPrivacyItemData().size();
    }

    public final LayoutInflater getMInflater() {
        return this.mInflater;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // A position past the presenter's list leaves the row as it was. If neither mode flag is
        // set, nothing is bound either.
        if (this.presenter.getPrivacyItemData().size() > position) {
            PrivacyItemData itemInPosition = this.presenter.getItemInPosition(position);

            if (this.presenter.isImproveAllType()) {
                myViewHolder.getTvPrivacyTitle().setText(itemInPosition.getPrivacyTitle());
                myViewHolder.getTvPrivacyDesc().setText(generateDesc(itemInPosition.getCurrentValue(),
                        itemInPosition.getPropertyValue()));

                // Improve-all rows never show the check mark, even on a recycled row that had one.
                myViewHolder.getImgCheck().setVisibility(View.GONE);

            } else if (this.presenter.isImproveOneType()) {
                myViewHolder.getTvPrivacyTitle().setText(itemInPosition.getPrivacyTitle());
                myViewHolder.getTvPrivacyDesc().setText(generateNotRecommended(itemInPosition.getNotRecommended()));

                // Check the item whose title is same as CurrentValue
                if (Objects.equals(itemInPosition.getPrivacyTitle(), itemInPosition.getCurrentValue())) {
                    myViewHolder.getImgCheck().setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.getImgCheck().setVisibility(View.GONE);
                }

                View view = myViewHolder.itemView;
                // Reattached on every bind because rows are recycled across positions.
                setListener(view, position);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, while passing the parent
        // still gives the row its layout params.
        View view = this.mInflater.inflate(R.layout.item_privacy_dialog, viewGroup, false);
        return new MyViewHolder(view);
    }
}
