/*
 * Keeps a shared HashSet of selected keys, held in the adapter's owner field, in step with one
 * list row's checkbox. The row position is fixed when the listener is built. The item's checked
 * flag makes repeated callbacks with an unchanged state do nothing.
 */
package report.detail;

import android.widget.CompoundButton;

import java.util.HashSet;

import report.model.ReportItem2;

public final class ReportItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EvriVoAdapter owner;
    public final int position;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        EvriVoAdapter owner = this.owner;
        // The item read is whatever sits at the stored position when the box changes.
        ReportItem2 reportItem2 = (ReportItem2) owner.items.get(position);
        // Types 0 and 1 are tracked under one shared key each; other items under their own key.
        if (isChecked && !reportItem2.checked) {
            int type = reportItem2.type;
            if (type == 0 && !((HashSet) owner.owner).contains("0")) {
                ((HashSet) owner.owner).add("0");
            } else if (type == 1 && !((HashSet) owner.owner).contains("1")) {
                ((HashSet) owner.owner).add("1");
            } else {
                ((HashSet) owner.owner).add(reportItem2.key);
            }
            reportItem2.checked = true;
        } else if (!isChecked && reportItem2.checked) {
            // For example, take two type 0 items A and B. Checking A adds "0", then checking B
            // adds B's own key. Unchecking B removes B's key because it is present, and unchecking
            // A then removes "0".
            int type = reportItem2.type;
            // Unchecking a type 0 item removes its own key if that was added, else the shared "0"
            // key.
            if (type == 0 && ((HashSet) owner.owner).contains("0")
                    && !((HashSet) owner.owner).contains(reportItem2.key)) {
                ((HashSet) owner.owner).remove("0");
            } else if (type == 1 && ((HashSet) owner.owner).contains("1")) {
                ((HashSet) owner.owner).remove("1");
            } else {
                ((HashSet) owner.owner).remove(reportItem2.key);
            }
            reportItem2.checked = false;
        }
    }

    public ReportItemCheckListener(EvriVoAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }
}
