/*
 * Shows fraud alert messages in a RecyclerView, one inflated row per message, with an optional
 * selection mode. onCreateViewHolder inflates the row and wraps it in FraudAlertViewHolder.
 * onBindViewHolder fills in the checkbox and text, and in selection mode attaches listeners that
 * write ticks back into the shared FraudAlertMsg objects and signal the activity's handler. Row
 * margins depend on position, so the first and last rows get extra outer space.
 */
package alert;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.appcompat.app.MainThreadHandler;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.socialprivacyscanner.adapter.ActionClickListener;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

import app.icon.AppUtils;

import app.expandlist.ClickListenerWrapper;

public final class FraudAlertAdapter extends RecyclerView.Adapter {
    public final MainThreadHandler activity;
    public final Context context;
    public final ArrayList<FraudAlertMsg> messages;
    /**
     * Read at each bind, so rows already on screen keep their old checkbox visibility and
     * listeners until they are bound again.
     */
    public boolean selectionMode;

    public FraudAlertAdapter(Context context, MainThreadHandler activity, ArrayList<FraudAlertMsg> msgList) {
        com.google.gson.internal.bind.RuntimeHelpers.j(context, "context");
        this.activity = activity;
        this.context = context;
        if (null == msgList) {
            this.messages = null;
        } else {
            // Only the list is copied, so later adds or removes on the caller's list are not seen
            // here; the FraudAlertMsg objects are shared, so checked flags set here show up in the
            // caller's items.
            this.messages = new ArrayList<>(msgList);
        }
    }

    @Override // RecyclerView.Adapter
    public int getItemCount() {
        // A null list, which the constructor keeps as null, counts as zero rows.
        if (null == this.messages) {
            return 0;
        }
        return this.messages.size();
    }

    @Override // RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentViewGroup, int viewType) {
        com.google.gson.internal.bind.RuntimeHelpers.j(parentViewGroup, "parent");
        View view = LayoutInflater.from(context)
                .inflate(R.layout.recycler_item_fraud_buster_alert, parentViewGroup, false);

        com.google.gson.internal.bind.RuntimeHelpers.i(view, "view");
        return new FraudAlertViewHolder(view);
    }

    @Override // RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        com.google.gson.internal.bind.RuntimeHelpers.j(viewHolder, "holder");
        if (null == this.messages) {
            return;
        }
        if (position < this.messages.size()) {
            Object obj = this.messages.get(position);
            com.google.gson.internal.bind.RuntimeHelpers.i(obj, "msgList!![position]");

            FraudAlertMsg msgStatus = (FraudAlertMsg) obj;
            CheckBox checkBox = ((FraudAlertViewHolder) viewHolder).checkBox;

            // A recycled holder still carries the listener of its previous item; clearing it first
            // stops setChecked from writing this state into the old item and sending an extra
            // handler message.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(msgStatus.checked);
            ((FraudAlertViewHolder) viewHolder).contentView.setText(msgStatus.content);
            if (!this.selectionMode) {
                // Outside selection mode the checkbox is GONE and takes no space, and no new
                // listeners are attached.
                checkBox.setVisibility(8);
            } else {
                checkBox.setOnCheckedChangeListener(new MsgCheckedChangeListener(msgStatus, this, 0));
                viewHolder.itemView.setOnClickListener(new ClickListenerWrapper(
                        new ActionClickListener(5, (FraudAlertViewHolder) viewHolder, msgStatus, this)));
                checkBox.setVisibility(0);
            }
        }

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        // With params of any other type, no margin is set, because each branch returns before
        // setting bottomMargin.
        RecyclerView.LayoutParams recyclerLayoutParams = (layoutParams instanceof RecyclerView.LayoutParams) ? (RecyclerView.LayoutParams) layoutParams : null;
        // Position 0 is tested first, so a single-item list gets 10 dp above and 5 dp below;
        // middle rows give 5 dp each, which makes a 10 dp gap between neighbours, and the last row
        // gets 10 dp below.
        if (position == 0) {
            if (recyclerLayoutParams != null) {
                recyclerLayoutParams.topMargin = AppUtils.dpToPx(context, 10.0f);
            }
            if (recyclerLayoutParams == null) {
                return;
            }
            recyclerLayoutParams.bottomMargin = AppUtils.dpToPx(context, 5.0f);
        } else if (position == this.messages.size() - 1) {
            if (recyclerLayoutParams != null) {
                recyclerLayoutParams.topMargin = AppUtils.dpToPx(context, 5.0f);
            }
            if (recyclerLayoutParams == null) {
                return;
            }
            recyclerLayoutParams.bottomMargin = AppUtils.dpToPx(context, 10.0f);
        } else {
            if (recyclerLayoutParams != null) {
                recyclerLayoutParams.topMargin = AppUtils.dpToPx(context, 5.0f);
            }
            if (recyclerLayoutParams == null) {
                return;
            }
            recyclerLayoutParams.bottomMargin = AppUtils.dpToPx(context, 5.0f);
        }
    }
}
