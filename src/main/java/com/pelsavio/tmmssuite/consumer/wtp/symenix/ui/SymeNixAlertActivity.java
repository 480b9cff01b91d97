/*
 * Shows a full-window alert popup that lists fraud alert messages passed in intent extras.
 * onCreate inflates the layout and looks up each required child view, throwing a
 * NullPointerException that names the first missing ID. It then builds the binding, sizes the
 * window, styles the report-tip text, reads the message and sender ID extras into alertMessages,
 * and wraps them as FraudAlertMsg items in a FraudAlertAdapter on the RecyclerView. onNewIntent
 * appends later messages to that same adapter's list, so it depends on onCreate having created the
 * adapter. Clicks on the close, report-tip and report views go to SymeNixAlertClickListener with
 * codes 0, 1 and 2.
 */
package com.pelsavio.tmmssuite.consumer.wtp.symenix.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.MainThreadHandler;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.TmmsLogger2;
import app.symenix.ui.SymeNixAlertClickListener;
import app.icon.NotificationChannelSetup;
import alert.FraudAlertAdapter;
import alert.FraudAlertMsg;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.ViewFinder;


import java.util.ArrayList;
import java.util.Iterator;

import app.expandlist.ClickListenerWrapper;

public final class SymeNixAlertActivity extends BaseActivity {

    /**
     * Serves as the lower bound in the length check, so a message must have more than 0 characters
     * to be listed.
     */
    public static final int NO_FLAG = 0;
    /**
     * Created in onCreate before the adapter is built and then passed to it; the adapter step
     * throws if this is still null.
     */
    public MainThreadHandler handler;

    /**
     * Built at most once, in onCreate while still null; onNewIntent adds to its messages list
     * instead of replacing it.
     */
    public FraudAlertAdapter adapter;

    /**
     * Raw message strings from the launch intent; after onCreate it holds zero or one entry,
     * because only one extra is read.
     */
    public ArrayList alertMessages;
    /**
     * Assigned only after every required view has been found; each later use checks it for null
     * and throws if it is missing.
     */
    public FraudBusterAlertBinding binding;
    /**
     * Sender ID from the latest intent, overwritten in onCreate and on every onNewIntent: the
     * empty string when extras exist without this key, null when there are no extras at all.
     */
    public String senderId;

    /**
     * Each lookup is nested inside the previous null check, and resourceId always holds the ID
     * being looked up. When any lookup returns null, control falls through to the throw at the
     * end, which names that ID. The no-title feature is requested before super.onCreate and
     * setContentView because Android rejects window features once content has been set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        View view;
        requestWindowFeature(1);  // 对应 Window.FEATURE_NO_TITLE
        super.onCreate(savedInstanceState);
        // Inflated without a parent, so the returned root is used directly as the content view.
        view = getLayoutInflater().inflate(R.layout.activity_fraud_buster_alert, null, false);
        int resourceId = R.id.img_alert;
        ImageView imgAlert = (ImageView) ViewFinder.findChildViewById(resourceId, view);
        if (imgAlert != null) {
            resourceId = R.id.ll_bottom;
            LinearLayout llBottom = (LinearLayout) ViewFinder.findChildViewById(resourceId, view);
            if (llBottom != null) {
                resourceId = R.id.ll_report_tip;
                LinearLayout llReportTip = (LinearLayout) ViewFinder.findChildViewById(resourceId, view);
                if (llReportTip != null) {
                    resourceId = R.id.ll_top;
                    LinearLayout llTop = (LinearLayout) ViewFinder.findChildViewById(resourceId, view);
                    if (llTop != null) {
                        resourceId = R.id.recycler;
                        RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(resourceId, view);
                        if (recyclerView != null) {
                            resourceId = R.id.tv_close;
                            TextView tvClose = (TextView) ViewFinder.findChildViewById(resourceId, view);
                            if (tvClose != null) {
                                resourceId = R.id.tv_desc;
                                TextView tvDesc = (TextView) ViewFinder.findChildViewById(resourceId, view);
                                if (tvDesc != null) {
                                    resourceId = R.id.tv_msg_found;
                                    AppCompatTextView tvMsgFound = (AppCompatTextView) ViewFinder.findChildViewById(resourceId, view);
                                    if (tvMsgFound != null) {
                                        resourceId = R.id.tv_report;
                                        TextView tvReport = (TextView) ViewFinder.findChildViewById(resourceId, view);
                                        if (tvReport != null) {
                                            resourceId = R.id.tv_report_tip;
                                            AppCompatTextView tvReportTip = (AppCompatTextView) ViewFinder.findChildViewById(resourceId, view);
                                            if (tvReportTip != null) {
                                                // The root is cast to RelativeLayout, so the
                                                // layout's root element must be a RelativeLayout or
                                                // this cast fails.
                                                RelativeLayout rootLayout = (RelativeLayout) view;
                                                FraudBusterAlertBinding binding = new FraudBusterAlertBinding(rootLayout, imgAlert, llBottom,
                                                        llReportTip, llTop, recyclerView,
                                                        tvClose, tvDesc, tvMsgFound,
                                                        tvReport, tvReportTip);
                                                this.binding = binding;
                                                setContentView((RelativeLayout) binding.rootView);
                                                // The margin is half of 10% of the screen width; for
                                                // example, a 1080-pixel-wide screen gives 1080 * 0.1
                                                // / 2 = 54 pixels on each side.
                                                int padding = (int) ((int) ((NotificationChannelSetup.getScreenWidth(this) * 0.1) / 2));
                                                WindowManager.LayoutParams params = getWindow().getAttributes();
                                                RuntimeHelpers.i(params, "window.attributes");
                                                // -1 is MATCH_PARENT, so the window fills the screen
                                                // and the decor-view padding alone creates the
                                                // border around the popup.
                                                params.width = -1;
                                                params.height = -1;
                                                View decorView = getWindow().getDecorView();
                                                decorView.setPadding(padding, padding, padding, padding);
                                                // The modified attributes are written back so the
                                                // window applies the new width and height.
                                                getWindow().setAttributes(params);
                                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                                                binding = this.binding;
                                                if (binding == null) {
                                                    RuntimeHelpers.L("binding");
                                                    throw null;
                                                }
                                                ((RecyclerView) binding.recycler).setLayoutManager(linearLayoutManager);
                                                binding = this.binding;
                                                if (binding == null) {
                                                    RuntimeHelpers.L("binding");
                                                    throw null;
                                                }
                                                TextView entryView = (AppCompatTextView) binding.tvReportTip;
                                                String value = getResources().getString(R.string.fraud_buster_popup_feedback_entry);
                                                RuntimeHelpers.i(value, "resources.getString(id)");
                                                // Underlines the whole feedback entry string, from
                                                // index 0 to its length, so it reads like a link.
                                                SpannableString strEntry = new SpannableString(value);
                                                strEntry.setSpan(new UnderlineSpan(), 0, value.length(), 0);
                                                entryView.setText(strEntry);
                                                binding = this.binding;
                                                if (binding == null) {
                                                    RuntimeHelpers.L("binding");
                                                    throw null;
                                                }
                                                TextView entryColorView = (AppCompatTextView) binding.tvReportTip;
                                                int color = getResources().getColor(R.color.report_msg_tip);
                                                entryColorView.setTextColor(color);
                                                // Must be set before the adapter is created below,
                                                // because the adapter step throws when the handler
                                                // is null.
                                                this.handler = new MainThreadHandler(this);
                                                String success;
                                                // Without an intent there is nothing to show, so the
                                                // activity finishes; the click listeners further
                                                // down are still attached.
                                                if (getIntent() == null) {
                                                    success = "No intent for fraud buster alert, finish!";
                                                    TmmsLogger2.errorTagged("SymeNixAlertActivity", success);
                                                    finish();
                                                } else {
                                                    try {
                                                        Bundle bundle = getIntent().getExtras();
                                                        // Missing keys default to the empty string, which
                                                        // the length check below treats the same as no
                                                        // message.
                                                        String str = "";
                                                        if (bundle != null)
                                                            success = bundle.getString("fraud_buster_alert_msg", str);
                                                        else
                                                            success = null;
                                                        this.senderId = bundle != null
                                                                ? bundle.getString("fraud_buster_alert_sender_id", str)
                                                                : null;

                                                        this.alertMessages = new ArrayList();
                                                        // Only a non-empty message is added; a null or empty
                                                        // one leaves the list empty, which leads to finish()
                                                        // just below.
                                                        if (success != null) {
                                                            int length = success.length();
                                                            if (length > SymeNixAlertActivity.NO_FLAG) {
                                                                ArrayList<String> alertMessages = this.alertMessages;
                                                                if (alertMessages != null) {
                                                                    alertMessages.add(success);
                                                                }
                                                            }
                                                        }
                                                        ArrayList messages = this.alertMessages;
                                                        if (messages == null || messages.isEmpty()) {
                                                            finish();
                                                        } else {
                                                            // The adapter is built only once; if one already
                                                            // exists, it is reused unchanged and only
                                                            // reattached.
                                                            if (this.adapter == null) {
                                                                MainThreadHandler currentHandler = handler;
                                                                if (currentHandler == null) {
                                                                    RuntimeHelpers.L("mHandler");
                                                                    throw null;

                                                                } else {
                                                                    ArrayList fin = null;
                                                                    // Wraps each raw string in a FraudAlertMsg for the
                                                                    // adapter; for example, one message extra gives a
                                                                    // one-item list.
                                                                    if (this.alertMessages != null && !this.alertMessages.isEmpty()) {
                                                                        fin = new ArrayList();
                                                                        Iterator msg = this.alertMessages.iterator();
                                                                        while (msg.hasNext()) {
                                                                            String it = (String) msg.next();
                                                                            fin.add(new FraudAlertMsg(it));
                                                                        }
                                                                    }
                                                                    this.adapter = new FraudAlertAdapter(this, currentHandler, fin);
                                                                }
                                                            }
                                                            binding = this.binding;
                                                            if (binding == null) {
                                                                RuntimeHelpers.L("binding");
                                                                throw null;
                                                            } else {
                                                                ((RecyclerView) binding.recycler).setAdapter(adapter);
                                                                if (adapter != null) {
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Any failure while reading extras or building the
                                                        // list is logged, and the activity ends instead of
                                                        // crashing.
                                                        e.printStackTrace();
                                                        success = "parse data failed, finish!";
                                                        TmmsLogger2.errorTagged("SymeNixAlertActivity", success);
                                                        finish();
                                                    }
                                                }
                                                // Click listeners are attached after the data step
                                                // on every path, including the paths that already
                                                // called finish().
                                                binding = this.binding;
                                                if (binding == null) {
                                                    RuntimeHelpers.L("binding");
                                                    throw null;
                                                } else {
                                                    ((TextView) binding.tvClose).setOnClickListener(
                                                            new ClickListenerWrapper(
                                                                    new SymeNixAlertClickListener(this, 0)));

                                                    // Each view passes its own code (close 0, report tip
                                                    // 1, report 2) so one listener class can tell the
                                                    // three clicks apart.
                                                    binding = this.binding;
                                                    if (binding == null) {
                                                        RuntimeHelpers.L("binding");
                                                        throw null;
                                                    } else {
                                                        ((AppCompatTextView) binding.tvReportTip).setOnClickListener(
                                                                new ClickListenerWrapper(
                                                                        new SymeNixAlertClickListener(this, 1)));
                                                        binding = this.binding;
                                                        if (binding == null) {
                                                            RuntimeHelpers.L("binding");
                                                            throw null;
                                                        } else {
                                                            ((TextView) binding.tvReport).setOnClickListener(
                                                                    new ClickListenerWrapper(
                                                                            new SymeNixAlertClickListener(this, 2)));
                                                            // Returning here skips the missing-view throw that
                                                            // follows the lookup chain.
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; resourceId still holds that view's ID, so a
        // layout without tv_close would report that ID's resource name.
        String message = "Missing required view with ID: ";
        String resourceName = view.getResources().getResourceName(resourceId);
        throw new NullPointerException(message.concat(resourceName));
    }

    /**
     * Handles a new alert delivered to the running activity: a non-empty message is appended to
     * the existing adapter's list and the list is refreshed. If no adapter exists yet, the message
     * is dropped.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String str = "SymeNixAlertActivity";
        if (intent == null) {
            TmmsLogger2.errorTagged(str, "No intent for onNewIntent, return!");
        } else {
            try {
                Bundle bundle = intent.getExtras();
                String message;
                if (bundle != null) {
                    // No default is given here, so a missing key yields null, which the length
                    // check skips.
                    message = bundle.getString("fraud_buster_alert_msg");
                } else
                    message = null;
                // The sender ID is updated even when the message is empty or missing.
                this.senderId = bundle != null
                           ? bundle.getString("fraud_buster_alert_sender_id", "")
                           : null;
                if (message != null && message.length() > 0) {
                    FraudAlertAdapter currentAdapter = this.adapter;
                    if (currentAdapter != null && message.length() != 0) {
                        // Appends to the adapter's own list rather than to alertMessages, because
                        // the adapter's list is what the RecyclerView displays.
                        ArrayList messages = currentAdapter.messages;
                        if (messages != null) {
                            messages.add(new FraudAlertMsg(message));
                        }
                        currentAdapter.notifyDataSetChanged();
                    }

                }
            } catch (Exception e) {
                // Unlike in onCreate, a failure here is only logged, and the activity stays open.
                e.printStackTrace();
                String failure = "onNewIntent parse data failed, finish!";
                TmmsLogger2.errorTagged(str, failure);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
