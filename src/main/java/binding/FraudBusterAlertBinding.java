package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.consumer.main.ui.guide.FeaturesGuideIndicator;

/**
 * The views of R.layout.view_features_guide (the feature guide of the first-time tip): the pages
 * (recyclerView) with their dots (indicator), the sign-in and "not now" actions and the close
 * button.
 */
public final class FraudBusterAlertBinding {
    public final LinearLayout root;
    public final Space bottomSpace;
    public final TextView btnNo;
    public final AppCompatTextView btnOk;
    public final ImageView close;
    public final FeaturesGuideIndicator indicator;
    public final RelativeLayout orContainer;
    public final TextView orLabel;
    public final RecyclerView recyclerView;
    public final AppCompatTextView signInExist;
    public final LinearLayout notNowLayout;

    public FraudBusterAlertBinding(LinearLayout root, Space bottomSpace, TextView btnNo, AppCompatTextView btnOk,
                                   ImageView close, FeaturesGuideIndicator indicator, RelativeLayout orContainer,
                                   TextView orLabel, RecyclerView recyclerView, AppCompatTextView signInExist,
                                   LinearLayout notNowLayout) {
        this.root = root;
        this.bottomSpace = bottomSpace;
        this.btnNo = btnNo;
        this.btnOk = btnOk;
        this.close = close;
        this.indicator = indicator;
        this.orContainer = orContainer;
        this.orLabel = orLabel;
        this.recyclerView = recyclerView;
        this.signInExist = signInExist;
        this.notNowLayout = notNowLayout;
    }

    public View getRoot() {
        return root;
    }
}
