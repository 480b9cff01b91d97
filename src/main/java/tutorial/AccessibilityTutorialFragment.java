/*
 * Builds the accessibility tutorial page from the shared tutorial_app_info layout. It picks two
 * images, fills three hint texts from format strings and wires the views. The repeat button
 * advances the tutorial. Tapping the blinking point hands off to BlinkingPointClickListener. A
 * pre-draw listener on the setting image receives the image, the point, the hint layout and the
 * value 1.
 */
package tutorial;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelsavio.tmmssuite.consumer.main.ui.Tutorial.BlinkingPointView;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.expandlist.ClickListenerWrapper;
import ui.HintPreDrawListener;

public class AccessibilityTutorialFragment extends Fragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(
                bundle
        );
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot set to false because the fragment manager adds the returned
        // view to the container itself.
        View inflate = inflater.inflate(
                R.layout.tutorial_app_info
                , viewGroup
                , false
        );
        BlinkingPointView blinkingPointView = inflate.findViewById(
                R.id.blinking_anim
        );
        ImageView imageView = inflate.findViewById(
                R.id.setting_touch
        );
        ImageView imageView2 = inflate.findViewById(
                R.id.setting_image
        );
        // The setting image and the touch image are each set from their own raw resource id
        // instead of an R constant.
        imageView2.setImageResource(
                2131231808
        );
        imageView.setImageResource(
                2131231809
        );
        RelativeLayout relativeLayout = inflate.findViewById(
                R.id.setting_hint
        );
        Button button = inflate.findViewById(
                R.id.btn_repeat
        );
        TextView textView = inflate.findViewById(
                R.id.tv_thank
        );
        TextView textView2 = inflate.findViewById(
                R.id.tv_des_1
        );
        TextView textView3 = inflate.findViewById(
                R.id.tv_des_2
        );
        // getString fills the format string with another string resource. Here hint_thank takes
        // the text of key_the_accessibility, and hint_desc_1 takes key_the_accessibility_setting.
        textView.setText(
                getString(
                        R.string.hint_thank
                        , new Object[]{getString(R.string.key_the_accessibility)}
                )
        );
        textView2.setText(
                getString(
                        R.string.hint_desc_1
                        , new Object[]{
                                getString(
                                        R.string.key_the_accessibility_setting
                                )
                        }
                )
        );
        // Html.fromHtml parses the formatted text, so any markup in hint_desc_2 appears as styled
        // text rather than visible tags.
        textView3.setText(
                Html.fromHtml(
                        getString(
                                R.string.hint_desc_2
                                , new Object[]{getString(R.string.turn_on_now)}
                        )
                )
        );
        button.setClickable(
                true
        );
        // The repeat button, wrapped in ClickListenerWrapper, asks the host activity for the next
        // page.
        button.setOnClickListener(
                new ClickListenerWrapper(
                        new AccessibilityTutorialClickListener(
                                this
                        )
                )
        );
        // The point listener is handed the point, the touch image and the hint layout directly, so
        // it does not look them up in this fragment later.
        blinkingPointView.setOnClickListener(
                new ClickListenerWrapper(
                        new BlinkingPointClickListener(
                                blinkingPointView
                                , imageView
                                , relativeLayout
                        )
                )
        );
        // A pre-draw callback runs after layout and before drawing, so the size and position of
        // the setting image are already known when it fires. The usage access page passes 3 here
        // instead of 1.
        imageView2.getViewTreeObserver().addOnPreDrawListener(
                new HintPreDrawListener(
                        this
                        , imageView2
                        , blinkingPointView
                        , relativeLayout
                        , 1
                )
        );
        return inflate;
    }
}
