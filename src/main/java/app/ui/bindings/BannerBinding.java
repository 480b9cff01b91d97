/*
 * Holds the root RelativeLayout of a banner layout for callers; the constructor is handed the root
 * plus seven child views but keeps only the root, in the one public field.
 */
package app.ui.bindings;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class BannerBinding {

    public final RelativeLayout rootView;

    public BannerBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView titleText,
            @NonNull LinearLayout imageText,
            @NonNull TextView messageText,
            @NonNull TextView logoImage,
            @NonNull TextView avatarImage,
            @NonNull TextView snackbarHost,
            @NonNull TextView emptyIcon) {
        this.rootView = rootView;
    }
}
