/*
 * Toggles the status check box of a ReportItemViewHolder on each click, so tapping the attached
 * view flips the box; setChecked also fires the box's own change listener.
 */
package report.detail;

import android.view.View;
import android.widget.CompoundButton;

public final class CheckToggleClickListener implements View.OnClickListener
{
    public final ReportItemViewHolder toggle;
    public CheckToggleClickListener(final ReportItemViewHolder cardViewHolder)
    {
        this.toggle = cardViewHolder;
    }

    @Override
    public void onClick(View view) {
        CompoundButton statusCheckBox = this.toggle.statusCheckBox;
        statusCheckBox.setChecked(!statusCheckBox.isChecked());
    }
}
