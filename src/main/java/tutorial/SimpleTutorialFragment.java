/*
 * Builds a permission tutorial page on the shared tutorial_app_info layout. Tapping the blinking
 * point advances the tutorial. The setting image is set from a raw resource id. A
 * ViewPositionListener is registered on the image with the value 6, the fragment, the image and
 * the point.
 */
package tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.boost.ViewPositionListener;
import app.expandlist.ClickListenerWrapper;

public class SimpleTutorialFragment extends Fragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(
                bundle
        );

    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater
            , ViewGroup viewGroup
            , Bundle bundle
    ) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        View inflate = inflater.inflate(
                R.layout.tutorial_app_info
                , viewGroup
                , false
        );
        BlinkingPointView blinkingPointView = inflate.findViewById(
                R.id.blinking_anim
        );
        // The point's click goes through ClickListenerWrapper to SettingsTutorialClickListener,
        // which asks the host for the next page.
        blinkingPointView.setOnClickListener(
                new ClickListenerWrapper(
                        new SettingsTutorialClickListener(
                                this
                        )
                )
        );
        ImageView imageView = inflate.findViewById(
                R.id.setting_image
        );
        // Applied before the pre-draw callback is registered, so the picture is already set when
        // layout runs.
        imageView.setImageResource(
                2131230845
        );
        // Runs after layout and before drawing, once the image's position is available. This page
        // passes 6, where the drawable and image pages pass 2 and 1.
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewPositionListener(
                        6
                        , this
                        , imageView
                        , blinkingPointView
                )
        );
        return inflate;
    }
}
