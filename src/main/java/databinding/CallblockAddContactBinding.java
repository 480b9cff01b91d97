package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

/**
 * The views of R.layout.first_time_tips that the first tip (FirstTipActivity) works with: the
 * pointing hand and its step number, the intro text, the "next" button and the feature guide.
 */
public final class CallblockAddContactBinding {
    public final View root;
    public final ImageView ivHand;
    public final TextView ivHandStep;
    public final TextView tvTmmsIntro;
    public final Button btnTipsNext;
    public final FeaturesGuideView featuresTipContent;

    private CallblockAddContactBinding(View root, ImageView ivHand, TextView ivHandStep, TextView tvTmmsIntro,
                                       Button btnTipsNext, FeaturesGuideView featuresTipContent) {
        this.root = root;
        this.ivHand = ivHand;
        this.ivHandStep = ivHandStep;
        this.tvTmmsIntro = tvTmmsIntro;
        this.btnTipsNext = btnTipsNext;
        this.featuresTipContent = featuresTipContent;
    }

    public View getRoot() {
        return root;
    }

    /** Binds an inflated first_time_tips layout; a missing view is named in the exception. */
    public static CallblockAddContactBinding bind(View root) {
        int id = R.id.iv_hand;
        ImageView ivHand = root.findViewById(id);
        if (ivHand != null) {
            id = R.id.iv_hand_step;
            TextView ivHandStep = root.findViewById(id);
            if (ivHandStep != null) {
                id = R.id.tv_tmms_intro;
                TextView tvTmmsIntro = root.findViewById(id);
                if (tvTmmsIntro != null) {
                    id = R.id.btn_tips_next;
                    Button btnTipsNext = root.findViewById(id);
                    if (btnTipsNext != null) {
                        id = R.id.features_tip_content;
                        FeaturesGuideView guide = root.findViewById(id);
                        if (guide != null) {
                            return new CallblockAddContactBinding(root, ivHand, ivHandStep, tvTmmsIntro,
                                    btnTipsNext, guide);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
