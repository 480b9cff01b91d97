/*
 * Click handler that raises the owning AdvancedJAFActivity's ignoreChanges flag and then copies
 * the Wi-Fi checkbox's checked state into its wifiEnabled field.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class JafSecondCheckListener implements View.OnClickListener {
    public final AdvancedJAFActivity owner;

    public JafSecondCheckListener(AdvancedJAFActivity aOwner) {
        this.owner = aOwner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.ignoreChanges = true;
        this.owner.wifiEnabled = this.owner.wifiCheckBox.isChecked();
    }
}
