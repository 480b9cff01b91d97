/*
 * Exposes one Button, emptyIcon, from a layout holding a Spinner, two Buttons and four Switches;
 * the constructor stores no other argument.
 */
package app.ui.bindings;

import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;

public final class SwitchPanelBinding {
    public final Button emptyIcon;

    public SwitchPanelBinding(Spinner spinner, Button logoImage, Button emptyIcon,
                              Switch firstSwitch, Switch btnLayout, Switch overlayImage, Switch titleText) {
        this.emptyIcon = emptyIcon;
    }
}
