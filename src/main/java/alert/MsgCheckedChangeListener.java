/*
 * Copies a row checkbox's new state into its message item, then sends the adapter's handler an
 * empty message with code 1.
 */
package alert;

import android.widget.CompoundButton;

public final class MsgCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    // variant tag of the listener; every variant updates the item the same way
    public final int variant;
    public final FraudAlertMsg item;
    public final FraudAlertAdapter adapter;

    public MsgCheckedChangeListener(FraudAlertMsg item, FraudAlertAdapter adapter, int variant) {
        this.variant = variant;
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        item.checked = isChecked;
        // Sent after the flag is written, on unticking as well as ticking, so the receiver sees
        // the updated item.
        adapter.activity.sendEmptyMessage(1);
    }
}
