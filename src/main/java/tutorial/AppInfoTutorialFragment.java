/*
 * Builds the app-info tutorial page from the host activity's tutorial type. It fills the hint
 * texts and wires the replay button. Tapping the blinking point shows the touch image through
 * HintClickListener, and TaskRunner id 0 reveals the hint layout two seconds later. A pre-draw
 * listener of type 2 gets the settings image, the hint layout and the blinking point before the
 * first draw.
 */
package tutorial;

import android.content.res.Resources;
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
import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.PermissionTutorialActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.expandlist.ClickListenerWrapper;
import app.view.TutorialPreDrawListener;

public class AppInfoTutorialFragment extends Fragment {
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
        tvDes2.setText(Html.fromHtml(getString(R.string.hint_desc_2, getString(R.string.turn_on_now))));
        String string;
        // The host must be a PermissionTutorialActivity or this cast throws. Tutorial type 4 picks
        // the permission-setting wording, and every other type picks the app-info wording.
        if (((PermissionTutorialActivity) getActivity()).tutorialType == 4) {
            tvThank.setText(getString(R.string.hint_thank, getString(R.string.key_app_permission_setting)));
            string = getString(R.string.hint_desc_1, getString(R.string.key_turn_on_permission));
        } else {
            tvThank.setText(getString(R.string.hint_thank, getString(R.string.key_app_info)));
            string = getString(R.string.hint_desc_1, getString(R.string.key_allow_app_info));
        }
        tvDes1.setText(string);
        repeatBtn.setClickable(true);
        // The replay click goes through ClickListenerWrapper, the same wrapper used for the
        // blinking point below.
        repeatBtn.setOnClickListener(new ClickListenerWrapper(new AppInfoReplayClickListener(this)));
        ImageView img_1 = (ImageView) inflate.findViewById(R.id.setting_image);
        Resources res = getResources();
        Drawable dw_1 = res.getDrawable(2131230844);
        img_1.setImageDrawable(dw_1);
        ImageView touchImage = (ImageView) inflate.findViewById(R.id.setting_touch);
        BlinkingPointView blinkingAnim = (BlinkingPointView) inflate.findViewById(R.id.blinking_anim);
        // HintClickListener is given the touch image to show at once and the hint layout that it
        // reveals after its two-second delay.
        blinkingAnim.setOnClickListener(new ClickListenerWrapper(new HintClickListener(this, touchImage, settingHint)));
        ViewTreeObserver viewTreeObserver = img_1.getViewTreeObserver();
        int listenerType = 2;
        // The listener is added before the view is returned, so it fires on the first draw pass
        // after layout, when the image has its measured size.
        viewTreeObserver.addOnPreDrawListener(new TutorialPreDrawListener(this, img_1, settingHint, blinkingAnim, listenerType));
        return inflate;
    }
}
