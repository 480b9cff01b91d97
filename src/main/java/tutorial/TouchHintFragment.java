/*
 * Builds the touch hint page from the shared app-info tutorial layout. The touch image and the
 * settings image are set and shown immediately. Tapping the blinking point advances the tutorial
 * through TouchHintClickListener. A ViewPositionListener of type 5 gets the settings image and the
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

public class TouchHintFragment extends Fragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.tutorial_app_info, viewGroup, false);
        BlinkingPointView blinkingAnim = (BlinkingPointView) inflate.findViewById(R.id.blinking_anim);
        blinkingAnim.setOnClickListener(new ClickListenerWrapper(new TouchHintClickListener(this)));
        ImageView touchImage = (ImageView) inflate.findViewById(R.id.setting_touch);
        touchImage.setImageDrawable(getResources().getDrawable(2131231926));
        touchImage.setVisibility(View.VISIBLE);
        ImageView img_1 = (ImageView) inflate.findViewById(R.id.setting_image);
        img_1.setImageDrawable(getResources().getDrawable(2131231180));
        ViewTreeObserver viewTreeObserver = img_1.getViewTreeObserver();
        int listenerType = 5;
        // The texts, the replay button and the hint layout are left as the layout defines them,
        // and only the blinking point is handed to the listener here.
        viewTreeObserver.addOnPreDrawListener(new ViewPositionListener(listenerType, this, img_1, blinkingAnim));
        return inflate;
    }
}
