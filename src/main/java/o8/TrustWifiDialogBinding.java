package o8;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of layout trust_wifi_dialog, as its view binding holds them. */
public final class TrustWifiDialogBinding {
    public final LinearLayout root;
    public final Button btnClose;
    public final Button btnOpen;
    public final TextView message;
    public final TextView title;

    public TrustWifiDialogBinding(LinearLayout root, Button btnClose, Button btnOpen, TextView message, TextView title) {
        this.root = root;
        this.btnClose = btnClose;
        this.btnOpen = btnOpen;
        this.message = message;
        this.title = title;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
