package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import popup.CallblockAddContactBinding;

/** The views of the social privacy scan result screen (layout frag_snp_scan). */
public final class PrivacyResultBinding {
    public final RelativeLayout root;
    public final CallblockAddContactBinding footer;
    public final ImageView imgBgStatus;
    public final ImageView imgLoadingDots;
    public final ImageView imgNoIssue;
    public final ImageView imgSignOut;
    public final LinearLayout llHint;
    public final RecyclerView privacyResultList;
    public final RelativeLayout rlCheck;
    public final RelativeLayout rlPrivacy;
    public final RelativeLayout rlResultsBg;
    public final TextView tvNoIssue;
    public final TextView tvPrivacyCount;
    public final AppCompatTextView tvScanState;
    public final TextView tvScanTitle;
    public final View viewCheck;

    public PrivacyResultBinding(RelativeLayout root, CallblockAddContactBinding footer, ImageView imgBgStatus,
                                ImageView imgLoadingDots, ImageView imgNoIssue, ImageView imgSignOut,
                                LinearLayout llHint, RecyclerView privacyResultList, RelativeLayout rlCheck,
                                RelativeLayout rlPrivacy, RelativeLayout rlResultsBg, TextView tvNoIssue,
                                TextView tvPrivacyCount, AppCompatTextView tvScanState, TextView tvScanTitle,
                                View viewCheck) {
        this.root = root;
        this.footer = footer;
        this.imgBgStatus = imgBgStatus;
        this.imgLoadingDots = imgLoadingDots;
        this.imgNoIssue = imgNoIssue;
        this.imgSignOut = imgSignOut;
        this.llHint = llHint;
        this.privacyResultList = privacyResultList;
        this.rlCheck = rlCheck;
        this.rlPrivacy = rlPrivacy;
        this.rlResultsBg = rlResultsBg;
        this.tvNoIssue = tvNoIssue;
        this.tvPrivacyCount = tvPrivacyCount;
        this.tvScanState = tvScanState;
        this.tvScanTitle = tvScanTitle;
        this.viewCheck = viewCheck;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
