package popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

/** The views of the hint bar at the foot of a screen (its root is the footer_popup view). */
public final class CallblockAddContactBinding {
    public final View root;
    public final ImageView imgLeft;
    public final ImageView imgRight;
    public final TextView titleText;
    public final TextView hintText;
    public final ImageView closeButton;

    public CallblockAddContactBinding(View root, ImageView imgLeft, ImageView imgRight, TextView titleText,
                                      TextView hintText, ImageView closeButton) {
        this.root = root;
        this.imgLeft = imgLeft;
        this.imgRight = imgRight;
        this.titleText = titleText;
        this.hintText = hintText;
        this.closeButton = closeButton;
    }

    /** Finds the bar's views under [root]; a missing one fails with its resource name. */
    public static CallblockAddContactBinding bind(View root) {
        return new CallblockAddContactBinding(root,
                (ImageView) required(root, R.id.img_left),
                (ImageView) required(root, R.id.img_right),
                (TextView) required(root, R.id.title_text),
                (TextView) required(root, R.id.hint_text),
                (ImageView) required(root, R.id.close_button));
    }

    private static View required(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
