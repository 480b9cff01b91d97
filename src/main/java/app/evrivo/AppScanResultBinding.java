package app.evrivo;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** The views of layout evrivo_result_app, as AppScanResultFragment finds them. */
public final class AppScanResultBinding {
    public final LinearLayout rootView;
    public final ImageView okImage;
    public final RelativeLayout okLayout;
    public final TextView countText;
    public final TextView okText;
    public final TextView statusTitle;
    public final RecyclerView virusRecyclerView;

    public AppScanResultBinding(LinearLayout rootView, ImageView okImage, RelativeLayout okLayout, TextView countText,
                                TextView okText, TextView statusTitle, RecyclerView virusRecyclerView) {
        this.rootView = rootView;
        this.okImage = okImage;
        this.okLayout = okLayout;
        this.countText = countText;
        this.okText = okText;
        this.statusTitle = statusTitle;
        this.virusRecyclerView = virusRecyclerView;
    }
}
