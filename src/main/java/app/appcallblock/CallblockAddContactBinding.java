package app.appcallblock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/** The trust bar at the foot of the pay guard Wi-Fi result (its root is the footer_popup view). */
public final class CallblockAddContactBinding {
    public final View root;
    public final ImageView trustIconAction;
    public final TextView trustTitle;
    /** The trusted-network state shown in the bar: icon, state icon, text, arrow and the list. */
    public final ImageView trustedIcon;
    public final ImageView trustStateIcon;
    public final TextView trustDesc;
    public final ImageView trustArrowIcon;
    public final android.widget.LinearLayout trustedList;

    public CallblockAddContactBinding(View root, ImageView trustIconAction, TextView trustTitle, ImageView trustedIcon,
                                      ImageView trustStateIcon, TextView trustDesc, ImageView trustArrowIcon,
                                      android.widget.LinearLayout trustedList) {
        this.root = root;
        this.trustIconAction = trustIconAction;
        this.trustTitle = trustTitle;
        this.trustedIcon = trustedIcon;
        this.trustStateIcon = trustStateIcon;
        this.trustDesc = trustDesc;
        this.trustArrowIcon = trustArrowIcon;
        this.trustedList = trustedList;
    }

    /** Finds the bar's views under [root]; a missing one fails with its resource name. */
    public static CallblockAddContactBinding bind(View root) {
        return new CallblockAddContactBinding(root, (ImageView) required(root, R.id.img_trust_action),
                (TextView) required(root, R.id.tv_trust_title), (ImageView) required(root, R.id.img_trusted_icon),
                (ImageView) required(root, R.id.img_trust_state_icon), (TextView) required(root, R.id.tv_trust_desc),
                (ImageView) required(root, R.id.img_trust_arrow),
                (android.widget.LinearLayout) required(root, R.id.ll_trust_items));
    }

    private static View required(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
