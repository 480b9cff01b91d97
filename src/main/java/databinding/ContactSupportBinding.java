package databinding;

import android.view.View;
import android.widget.LinearLayout;

/** The views of the contact support screen that the code reaches: its root and the live-chat entry. */
public final class ContactSupportBinding {
    public final View root;
    public final LinearLayout landeDorEntry;

    public ContactSupportBinding(View root, LinearLayout landeDorEntry) {
        this.root = root;
        this.landeDorEntry = landeDorEntry;
    }
}
