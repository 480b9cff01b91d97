package com.pelsavio.tmmssuite.consumer.wtp.symenix.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of layout activity_fraud_buster_alert (SymeNixAlertActivity): the alert icon and
 * title, the message list, the bottom actions (close, report) and the report tip.
 */
public final class FraudBusterAlertBinding {
    public final RelativeLayout rootView;
    public final ImageView imgAlert;
    public final LinearLayout llBottom;
    public final LinearLayout llReportTip;
    public final LinearLayout llTop;
    public final RecyclerView recycler;
    public final TextView tvClose;
    public final TextView tvDesc;
    public final AppCompatTextView tvMsgFound;
    public final TextView tvReport;
    public final AppCompatTextView tvReportTip;
    /** The same views under the names the click listener uses. */
    public final LinearLayout actionLayout;
    public final TextView reportButton;
    public final AppCompatTextView titleView;
    public final TextView descView;
    public final ImageView iconView;

    public FraudBusterAlertBinding(RelativeLayout rootView, ImageView imgAlert, LinearLayout llBottom,
                                   LinearLayout llReportTip, LinearLayout llTop, RecyclerView recycler,
                                   TextView tvClose, TextView tvDesc, AppCompatTextView tvMsgFound,
                                   TextView tvReport, AppCompatTextView tvReportTip) {
        this.rootView = rootView;
        this.imgAlert = imgAlert;
        this.llBottom = llBottom;
        this.llReportTip = llReportTip;
        this.llTop = llTop;
        this.recycler = recycler;
        this.tvClose = tvClose;
        this.tvDesc = tvDesc;
        this.tvMsgFound = tvMsgFound;
        this.tvReport = tvReport;
        this.tvReportTip = tvReportTip;
        this.actionLayout = llBottom;
        this.reportButton = tvReport;
        this.titleView = tvMsgFound;
        this.descView = tvDesc;
        this.iconView = imgAlert;
    }
}
