/*
 * Click handler that raises the owning AdvancedJAFActivity's ignoreChanges flag and then copies
 * the 3G checkbox's checked state into its threeGEnabled field.
 */
package app.boost;

import android.view.View;

import com.pelsavio.optimizer.ui.AdvancedJAFActivity;

public final class JafCheckListener implements View.OnClickListener {
    public final AdvancedJAFActivity owner;

    public JafCheckListener(AdvancedJAFActivity aOwner) {
        this.owner = aOwner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.owner.ignoreChanges = true;
        this.owner.threeGEnabled = this.owner.threeGCheckBox.isChecked();
    }
}
