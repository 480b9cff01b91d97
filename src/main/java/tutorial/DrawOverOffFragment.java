/*
 * Builds the draw-over-off tutorial page. Tapping its blinking point advances the tutorial through
 * DrawOverOffClickListener. A ViewPositionListener of type 4 gets the settings image and the
 * blinking point before the first draw.
 */
package tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.boost.ViewPositionListener;
import app.expandlist.ClickListenerWrapper;

public class DrawOverOffFragment extends Fragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.tutorial_draw_over_off, viewGroup, false);
        BlinkingPointView blinkingAnim = (BlinkingPointView) inflate.findViewById(R.id.blinking_anim);
        blinkingAnim.setOnClickListener(new ClickListenerWrapper(new DrawOverOffClickListener(this)));
        ImageView img_1 = (ImageView) inflate.findViewById(R.id.setting_image);
        ViewTreeObserver viewTreeObserver = img_1.getViewTreeObserver();
        int listenerType = 4;
        // Registered on the settings image's tree observer so it runs once that image is laid out.
        // The same listener class serves other pages with types 3 and 5 and different target
        // views.
        viewTreeObserver.addOnPreDrawListener(new ViewPositionListener(listenerType, this, img_1, blinkingAnim));
        return inflate;
    }
}
