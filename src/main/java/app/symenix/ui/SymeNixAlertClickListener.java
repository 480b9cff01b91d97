/*
 * Click handler shared by the buttons of the fraud alert popup, with the constructor's mode
 * choosing the action. Mode 0 logs a close event and finishes the activity, mode 1 logs a switch
 * event and turns the popup into a report screen, and any other value sends the report. It works
 * entirely through the activity's binding and adapter fields, reading them fresh at each step.
 * Mode 1 sets the adapter's selectionMode and redraws the list. The report path collects the
 * content of each message whose checked flag is set and reports it with the activity's senderId.
 */
package app.symenix.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import alert.FraudAlertAdapter;
import alert.FraudAlertMsg;

import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.SymeNixAlertActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkJobManager;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import com.pelsavio.tmmssuite.consumer.wtp.symenix.ui.FraudBusterAlertBinding;

import java.util.ArrayList;
import java.util.List;

public final class SymeNixAlertClickListener implements View.OnClickListener {

    /**
     * Values other than 0 and 1 all fall through to the report branch.
     */
    public final int mode;
    public final SymeNixAlertActivity activity;

    public SymeNixAlertClickListener(SymeNixAlertActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            int noFlag = SymeNixAlertActivity.NO_FLAG;
            com.google.gson.internal.bind.RuntimeHelpers.j(activity, "this$0");
            FireBaseTracker.getInstance(activity).trackSymeNixAlertClose();
            // Closing does nothing else: no report is sent and no checked state is kept.
            activity.finish();
        } else if (mode == 1) {
            int noFlag = SymeNixAlertActivity.NO_FLAG;
            com.google.gson.internal.bind.RuntimeHelpers.j(activity, "this$0");
            FireBaseTracker.getInstance(activity).trackSymeNixSwitchReport();
            FraudBusterAlertBinding binding = activity.binding;
            // A missing binding ends the click with a throw before any view in this branch is
            // touched.
            if (binding == null) {
                com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                throw null;
            }
            ((LinearLayout) binding.actionLayout).setVisibility(8);
            binding = activity.binding;
            if (binding == null) {
                com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                throw null;
            }
            ((TextView) binding.reportButton).setVisibility(0);
            FraudAlertAdapter fraudAlertAdapter = activity.adapter;
            // Without an adapter the list is not switched to selection mode, yet the title,
            // description and icon below still change.
            if (fraudAlertAdapter != null) {
                fraudAlertAdapter.selectionMode = true;
                // A full refresh, so every row rebinds under the new selectionMode.
                fraudAlertAdapter.notifyDataSetChanged();
            }

            binding = activity.binding;
            if (binding == null) {
                com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                throw null;
            }
            ((AppCompatTextView) binding.titleView).setText(activity.getResources().getText(R.string.fraud_buster_popup_feedback_title));

            binding = activity.binding;
            if (binding == null) {
                com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                throw null;
            }
            ((TextView) binding.descView).setText(activity.getResources().getText(R.string.fraud_buster_popup_feedback_desc));

            binding = activity.binding;
            if (binding == null) {
                com.google.gson.internal.bind.RuntimeHelpers.L("binding");
                throw null;
            }
            ((ImageView) binding.iconView).setImageResource(2131231663);

        } else {
            int noFlag = SymeNixAlertActivity.NO_FLAG;
            com.google.gson.internal.bind.RuntimeHelpers.j(activity, "this$0");
            FraudAlertAdapter fraudAlertAdapter = activity.adapter;
            // True only when the adapter, its message list and at least one message all exist;
            // whether any message is checked is decided later.
            boolean hasChecked = false;
            if (fraudAlertAdapter != null) {
                List<FraudAlertMsg> messages = fraudAlertAdapter.messages;
                List<FraudAlertMsg> tmpList;
                if (messages == null) {
                    tmpList = null;
                } else {
                    // Built from a copy of the list rather than the adapter's own list object.
                    tmpList = new ArrayList<>(messages);
                }
                hasChecked = tmpList != null && !tmpList.isEmpty();
            }

            if (hasChecked) {
                // if the report button is clicked before any item was checked, just do nothing.
                FraudAlertAdapter fraudAlertAdapter2 = activity.adapter;
                List<FraudAlertMsg> messages = null;
                if (fraudAlertAdapter2 != null) {
                    List<FraudAlertMsg> messages2 = fraudAlertAdapter2.messages;
                    if (messages2 != null) {
                        messages = new ArrayList<>(messages2);
                    }
                }
                // Holds the contents of checked messages in list order; duplicate contents are
                // kept, so the size matches the number of checked rows.
                ArrayList<String> checkedMsgList = new ArrayList<>();
                if (messages != null) {
                    for (FraudAlertMsg fraudAlertMsg : messages) {
                        if (fraudAlertMsg.checked) {
                            checkedMsgList.add(fraudAlertMsg.content);
                        }
                    }
                    // If nothing is checked, the click is ignored and the popup stays open.
                    // Example: five messages with two checked give a tracked count of 2 and a
                    // two-item report.
                    if (!checkedMsgList.isEmpty()) {
                        Toast.makeText(activity, R.string.fraud_buster_popup_feedback_success_toast, Toast.LENGTH_SHORT).show();
                        FireBaseTracker.getInstance(activity).trackSymeNixReport(checkedMsgList.size());
                        // The activity finishes right after the list is handed to
                        // NetworkJobManager with the sender id.
                        NetworkJobManager.getInstance(activity).reportSms("FP", activity.senderId, checkedMsgList);
                        activity.finish();
                    }
                }
            }
        }
    }
}
