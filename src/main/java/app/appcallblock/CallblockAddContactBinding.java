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

    public CallblockAddContactBinding(View root, ImageView trustIconAction, TextView trustTitle) {
        this.root = root;
        this.trustIconAction = trustIconAction;
        this.trustTitle = trustTitle;
    }

    /** Finds the bar's views under [root]; a missing one fails with its resource name. */
    public static CallblockAddContactBinding bind(View root) {
        return new CallblockAddContactBinding(root, (ImageView) required(root, R.id.img_trust_action),
                (TextView) required(root, R.id.tv_trust_title));
    }

    private static View required(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
