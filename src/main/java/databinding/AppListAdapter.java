package databinding;

import android.widget.LinearLayout;

/**
 * The views of R.layout.activity_feature_demo_main that FeatureDemoMainActivity re-orders: the
 * list and the five demo entries in it.
 */
public final class AppListAdapter {
    public final LinearLayout root;
    public final LinearLayout featureList;
    public final LinearLayout symeNix;
    public final LinearLayout evriVo;
    public final LinearLayout preinstallScan;
    public final LinearLayout dorleNor;
    public final LinearLayout wifiChecker;

    public AppListAdapter(LinearLayout root, LinearLayout featureList, LinearLayout symeNix, LinearLayout evriVo,
                          LinearLayout preinstallScan, LinearLayout dorleNor, LinearLayout wifiChecker) {
        this.root = root;
        this.featureList = featureList;
        this.symeNix = symeNix;
        this.evriVo = evriVo;
        this.preinstallScan = preinstallScan;
        this.dorleNor = dorleNor;
        this.wifiChecker = wifiChecker;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
