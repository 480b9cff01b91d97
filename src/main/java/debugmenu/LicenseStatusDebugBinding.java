package debugmenu;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * The views of the licence-status debug panel (LicenseStatusDebug): the add-type button
 * (firstChild), the list of chosen types (secondChild / historyText), the send button
 * (thirdChild), the event-type spinner (fourthChild / typeSpinner) and the scroll view around the
 * list (fifthChild / historyScroll).
 */
public final class LicenseStatusDebugBinding {
    public final LinearLayout root;
    public final View firstChild;
    public final View secondChild;
    public final View thirdChild;
    public final View fourthChild;
    public final View fifthChild;
    public final View historyText;
    public final View typeSpinner;
    public final View historyScroll;
    public final int kind;

    public LicenseStatusDebugBinding(LinearLayout root, Button addTypeButton, TextView currentTypesView,
                                     Button sendTypesButton, Spinner typeSpinner, View scrollView, int kind) {
        this.root = root;
        this.firstChild = addTypeButton;
        this.secondChild = currentTypesView;
        this.thirdChild = sendTypesButton;
        this.fourthChild = typeSpinner;
        this.fifthChild = scrollView;
        this.historyText = currentTypesView;
        this.typeSpinner = typeSpinner;
        this.historyScroll = scrollView;
        this.kind = kind;
    }
}
