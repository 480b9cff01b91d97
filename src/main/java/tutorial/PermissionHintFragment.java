/*
 * Builds a permission hint page from the shared app-info tutorial layout, using fixed permission
 * wording. Unlike the app-info page, it does not wait for a tap: the touch image is shown at once
 * and the blinking point is hidden. A ValueJobs job with code 29 is posted on the root view with
 * this fragment and the hint layout, to run two seconds later. The replay button advances the
 * tutorial through ReplayClickListener, and a ViewPositionListener of type 3 gets the settings
 * image and the hint layout.
 */
package tutorial;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.boost.ViewPositionListener;
import app.expandlist.ClickListenerWrapper;

public class PermissionHintFragment extends Fragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.tutorial_app_info, viewGroup, false);
        RelativeLayout settingHint = inflate.findViewById(R.id.setting_hint);
        Button repeatBtn = inflate.findViewById(R.id.btn_repeat);
        TextView tvThank = inflate.findViewById(R.id.tv_thank);
        TextView tvDes1 = inflate.findViewById(R.id.tv_des_1);
        TextView tvDes2 = inflate.findViewById(R.id.tv_des_2);
        tvThank.setText(getString(R.string.hint_thank, getString(R.string.key_the_permission)));
        tvDes1.setText(getString(R.string.hint_desc_1, getString(R.string.key_turn_on_permission)));
        tvDes2.setText(Html.fromHtml(getString(R.string.hint_desc_2, getString(R.string.turn_on_now))));
        repeatBtn.setClickable(true);
        // Unlike AppInfoTutorialFragment, this page's replay button moves straight on to the next
        // page.
        repeatBtn.setOnClickListener(new ClickListenerWrapper(new ReplayClickListener(this)));
        inflate.postDelayed(new androidx.appcompat.widget.ValueJobs(29, this, settingHint), 2000L);
        ((BlinkingPointView) inflate.findViewById(R.id.blinking_anim)).setVisibility(View.INVISIBLE);
        ImageView touchImage = (ImageView) inflate.findViewById(R.id.setting_touch);
        touchImage.setImageDrawable(getResources().getDrawable(2131231926));
        touchImage.setVisibility(View.VISIBLE);
        ImageView img_1 = (ImageView) inflate.findViewById(R.id.setting_image);
        Drawable dw_1 = getResources().getDrawable(2131231180);
        img_1.setImageDrawable(dw_1);
        ViewTreeObserver viewTreeObserver = img_1.getViewTreeObserver();
        int listenerType = 3;
        // The hint layout, not the blinking point, is the second view handed to the listener,
        // because the point stays invisible on this page.
        viewTreeObserver.addOnPreDrawListener(new ViewPositionListener(listenerType, this, img_1, settingHint));
        return inflate;
    }
}
