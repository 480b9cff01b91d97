/*
 * Adapter that lists web risk records from the view model's riskList, one WtpRiskHolder per
 * record, showing a threat label, the date and time, and the URL. The list is copied at
 * construction, so later changes to the view model's list do not show.
 */
package report.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.model.RiskItem;
import viewmodel.NotificationViewModel;
import app.lifecycle.MemoryUtils;
import browser.event.SecurityHubAgent;

import java.util.ArrayList;
import java.util.Date;

public final class RiskListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final ArrayList items;
    public final LayoutInflater inflater;

    public RiskListAdapter(Context context, NotificationViewModel notificationViewModel) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList(notificationViewModel.riskList);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int i2;
        ArrayList arrayList = this.items;
        // Positions past the copied list are skipped and leave the holder as it was.
        if (arrayList != null && arrayList.size() > i) {
            RiskItem riskItem = (RiskItem) arrayList.get(i);
            WtpRiskHolder wtpRiskHolder = (WtpRiskHolder) holder;
            String date = MemoryUtils.formatDate(this.context, new Date(riskItem.time));
            String time = MemoryUtils.formatTime(this.context, new Date(riskItem.time));
            // The threat level's ordinal picks the label: 0 and 1 get the two risk names, 2 gets
            // the block name, and any other level gets an empty string.
            int ordinal = SecurityHubAgent.toThreatLevel(riskItem.type, riskItem.subType).ordinal();
            String string = ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? "" : this.context.getString(R.string.block_type_name_95) : this.context.getString(R.string.risk_type_name_2) : this.context.getString(R.string.risk_type_name_1);
            wtpRiskHolder.riskDesc.setText(string);
            wtpRiskHolder.riskTime.setText(date + " " + time);
            wtpRiskHolder.url.setText(riskItem.url);
            // The divider is VISIBLE (0) only on the last row and GONE (8) on every other row. For
            // example, with 3 items only position 2 shows it.
            if (i == arrayList.size() - 1) {
                i2 = 0;
            } else {
                i2 = 8;
            }
            wtpRiskHolder.divider.setVisibility(i2);
        }
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout_ attributes on the XML root are not applied.
        return new WtpRiskHolder(this.inflater.inflate(R.layout.recycler_item_report_wtp_detail_risk, (ViewGroup) null));
    }
}
