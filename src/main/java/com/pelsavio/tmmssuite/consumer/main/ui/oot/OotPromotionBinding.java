package com.pelsavio.tmmssuite.consumer.main.ui.oot;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/** The views of R.layout.activity_oot_promotion. */
public final class OotPromotionBinding {
    /** The progress shown while the trial SKUs load. */
    public final ProgressBar rootView;
    public final TextView captionText;
    public final TextView contentFrame;
    public final Button btnOotTrial;
    public final Button btnActivate;
    public final TextView learnMore;

    public OotPromotionBinding(Activity activity) {
        this.rootView = activity.findViewById(R.id.oot_progress);
        this.captionText = activity.findViewById(R.id.oot_caption_text);
        this.contentFrame = activity.findViewById(R.id.oot_content_frame);
        this.btnOotTrial = activity.findViewById(R.id.btn_oot_trial);
        this.btnActivate = activity.findViewById(R.id.oot_activate);
        this.learnMore = activity.findViewById(R.id.oot_learn_more);
    }

    public View getRoot() {
        return (View) rootView.getParent();
    }
}
