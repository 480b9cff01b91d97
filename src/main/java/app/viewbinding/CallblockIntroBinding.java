package app.viewbinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of the call-block intro screen (activity_callblock_intro). */
public final class CallblockIntroBinding {
    public final FrameLayout root;
    public final TextView btnSkip;
    public final ImageView imgSymeNixIntro;
    public final LinearLayout lyBody;
    public final TextView tvDesc;
    public final TextView tvTitle;
    public final int kind;

    public CallblockIntroBinding(FrameLayout root, TextView btnSkip, ImageView imgSymeNixIntro, LinearLayout lyBody,
                                 TextView tvDesc, TextView tvTitle, int kind) {
        this.root = root;
        this.btnSkip = btnSkip;
        this.imgSymeNixIntro = imgSymeNixIntro;
        this.lyBody = lyBody;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
        this.kind = kind;
    }

    public FrameLayout getRoot() {
        return root;
    }
}
