package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of the scam-alert "add a contact" intro screen (activity_callblock_add_contact_intro). */
public final class CallblockAddContactBinding {
    public final RelativeLayout root;
    public final TextView btnAdd;
    public final TextView btnLater;
    public final TextView btnReview;
    public final ImageView ivKeyImage;
    public final LinearLayout llButtonWrapper;
    public final TextView tvDesc;
    public final TextView tvTitle;
    public final int kind;

    public CallblockAddContactBinding(RelativeLayout root, TextView btnAdd, TextView btnLater, TextView btnReview,
                                      ImageView ivKeyImage, LinearLayout llButtonWrapper, TextView tvDesc,
                                      TextView tvTitle, int kind) {
        this.root = root;
        this.btnAdd = btnAdd;
        this.btnLater = btnLater;
        this.btnReview = btnReview;
        this.ivKeyImage = ivKeyImage;
        this.llButtonWrapper = llButtonWrapper;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.kind = kind;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
