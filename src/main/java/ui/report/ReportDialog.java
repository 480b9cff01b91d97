/*
 * Report popup built from the dialog_report layout. A numeric type code picks its title and
 * description text, and a RecyclerView list is shown only for some codes. The constructor inflates
 * the layout and looks up the views. It then fills the text through updateContent, feeds the list
 * through setItems, and wires both buttons, each wrapped in ClickListenerWrapper, to
 * ConfirmClickListener and CancelClickListener. Those handlers report to the public listener field
 * and then dismiss. The dialog appears only through showDialog, which shows it, resizes the window
 * and swaps in the inflated layout.
 */
package ui.report;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.icon.AppUtils;

import app.expandlist.ClickListenerWrapper;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import report.detail.EvriVoAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ReportDialog extends AlertDialog {
    public final Context context;
    /**
     * Set by the caller after construction; while it is null, both buttons only dismiss the
     * dialog.
     */
    public ReportCallback listener;
    public Button okButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView descView;
    public View contentView;
    public final LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public final EvriVoAdapter adapter;
    /**
     * Holds the list last passed to setItems, including a null or empty one that never reached the
     * adapter.
     */
    public List items;
    /**
     * Last code given to updateContent, stored even when the code matches no case.
     */
    public int type;

    public ReportDialog(int type, Context context, ArrayList items) {
        super(context);
        this.type = type;
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.layoutManager = new LinearLayoutManager(context);
        this.layoutManager.setOrientation(RecyclerView.VERTICAL);
        this.items = items;
        // Created before setItems runs, because setItems writes the list into this adapter.
        this.adapter = new EvriVoAdapter(context);

        // Inflated with no parent, so the root's layout params are not applied here; showDialog
        // later installs this view as the window content.
        this.recyclerView = (RecyclerView) (this.contentView =
                        inflater.inflate(R.layout.dialog_report, null, false))
                .findViewById(R.id.recycler_unchecked_app);
        this.titleView = contentView.findViewById(R.id.tv_dialog_title);
        this.descView = contentView.findViewById(R.id.tv_dialog_desc);
        this.cancelButton = contentView.findViewById(R.id.btn_cancel);
        this.okButton = contentView.findViewById(R.id.btn_ok);

        // Must run after the view lookups above, since updateContent writes into titleView,
        // descView and recyclerView.
        updateContent(type);
        setItems(items);

        this.okButton.setOnClickListener(new ClickListenerWrapper(
                new ConfirmClickListener(this)));
        this.cancelButton.setOnClickListener(new ClickListenerWrapper(
                new CancelClickListener(this)));
    }

    /**
     * Codes 0, 1, 2, 10 and 12 build a permission popup: title and description are both
     * formatTitle results for one feature name. Codes 3 to 7, 11 and 13 build an enable-feature
     * popup whose description names the feature and a card. Codes 8 and 9 use fixed strings. Any
     * other code sets no text and leaves the views as they were. Example: code 4 gives the title
     * pattern report_enable_feature_popup_title filled with content_shield, and the description
     * pattern filled with content_shield then report_email_card_title.
     */
    public final void updateContent(int type) {
        this.type = type;
        switch (type) {
            case 0:
                this.titleView.setText(formatTitle(R.string.report_allow_permission_popup_title, R.string.content_shield));
                this.descView.setText(formatTitle(R.string.report_allow_permission_popup_desc, R.string.content_shield));
                // Every case except 8 and 9 hides the list, so items set for those codes stay
                // invisible.
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 1:
                this.titleView.setText(formatTitle(R.string.report_allow_permission_popup_title, R.string.wifi_checker));
                this.descView.setText(formatTitle(R.string.report_allow_permission_popup_desc, R.string.wifi_checker));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 2:
                this.titleView.setText(formatTitle(R.string.report_allow_permission_popup_title, R.string.mainui_evrivo_feature));
                this.descView.setText(formatTitle(R.string.report_allow_permission_popup_desc, R.string.mainui_evrivo_feature));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 3:
                this.titleView.setText(formatTitle(R.string.report_enable_feature_popup_title, R.string.content_shield));
                this.descView.setText(formatDesc(R.string.content_shield, R.string.report_browsing_card_title));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 4:
                this.titleView.setText(formatTitle(R.string.report_enable_feature_popup_title, R.string.content_shield));
                this.descView.setText(formatDesc(R.string.content_shield, R.string.report_email_card_title));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 5:
                this.titleView.setText(formatTitle(R.string.report_enable_feature_popup_title, R.string.content_shield));
                this.descView.setText(formatDesc(R.string.content_shield, R.string.report_social_card_title));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 6:
                this.titleView.setText(formatTitle(R.string.report_enable_feature_popup_title, R.string.content_shield));
                this.descView.setText(formatDesc(R.string.content_shield, R.string.report_wtp_other_card_title));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 7:
                this.titleView.setText(formatTitle(R.string.report_enable_feature_popup_title, R.string.wifi_checker));
                this.descView.setText(formatDesc(R.string.wifi_checker, R.string.report_wifi_card_title));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 8:
                this.titleView.setText(R.string.premium_security_scanner);
                this.descView.setText(R.string.report_app_scan_enable_dialog_desc);
                // Codes 8 and 9 are the only ones that make the list visible.
                this.recyclerView.setVisibility(View.VISIBLE);
                break;
            case 9:
                this.titleView.setText(R.string.report_safe_surfing_enable_dialog_title);
                this.descView.setText(R.string.report_safe_surfing_enable_dialog_desc);
                this.recyclerView.setVisibility(View.VISIBLE);
                break;
            case 10:
                this.titleView.setText(formatTitle(R.string.report_allow_permission_popup_title, R.string.fraud_buster_title));
                this.descView.setText(formatTitle(R.string.report_allow_permission_popup_desc, R.string.fraud_buster_title));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 11:
                this.titleView.setText(formatTitle(R.string.report_enable_feature_popup_title, R.string.fraud_buster_title));
                this.descView.setText(formatDesc(R.string.fraud_buster_title, R.string.report_sms_detail_page_title));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 12:
                this.titleView.setText(formatTitle(R.string.report_allow_permission_popup_title, R.string.notification_scan_switcher_desc));
                this.descView.setText(formatTitle(R.string.report_allow_permission_popup_desc, R.string.notification_scan_switcher_desc));
                this.recyclerView.setVisibility(View.GONE);
                break;
            case 13:
                this.titleView.setText(formatTitle(R.string.report_enable_feature_popup_title, R.string.notification_scan_switcher_desc));
                this.descView.setText(formatDesc(R.string.notification_scan_switcher_desc, R.string.notification_scan_title));
                this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty list is stored in items but returns before the adapter is touched, so the
     * adapter keeps whatever it held. The RecyclerView gets no layout manager or adapter until a
     * non-empty list arrives.
     */
    public final void setItems(ArrayList items) {
        this.items = items;
        if (items == null || items.isEmpty()) {
            return;
        }

        List list = this.items;
        EvriVoAdapter adapter = this.adapter;
        // In adapter mode 0 the adapter receives a copy, so later changes to the caller's list do
        // not reach it. In any other mode it shares the same list object.
        switch (adapter.mode) {
            case 0:
                adapter.items = new ArrayList<>(list);
                break;
            default:
                adapter.items = list;
                break;
        }
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // The whole list was replaced, so every row is rebound rather than a range.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * The first resource is loaded as the format pattern and the second as its one argument, so a
     * pattern with a single %s yields that pattern with the feature name in place.
     */
    public final String formatTitle(int descResId, int titleResId) {
        Context context = this.context;
        return String.format(
                context.getResources().getString(descResId),
                context.getResources().getString(titleResId));
    }

    /**
     * The pattern is always report_enable_feature_popup_desc. It takes two arguments in this
     * order: the feature name, then the card title.
     */
    public final String formatDesc(int titleResId, int cardTitleResId) {
        Context context = this.context;
        return String.format(
                context.getResources().getString(R.string.report_enable_feature_popup_desc),
                context.getResources().getString(titleResId),
                context.getResources().getString(cardTitleResId));
    }

    /**
     * show() comes first, so the content view set below replaces the one AlertDialog installs when
     * it is created. If there is no window, the dialog is still shown but keeps its default size
     * and content.
     */
    public final void showDialog() {
        this.show();
        Window window = this.getWindow();
        if (window == null) {
            return;
        }

        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 90% of the screen width, truncated: a 1081-pixel screen gives 972.9, stored as
        // 972. Height follows the content.
        params.width = (int) (AppUtils.getScreenWidth(this.context) * 0.9);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        // A touch outside the dialog does not close it.
        this.setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the inflated layout's own drawing visible.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setContentView(this.contentView);
    }
}
