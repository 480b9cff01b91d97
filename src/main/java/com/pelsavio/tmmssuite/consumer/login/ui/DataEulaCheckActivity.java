/*
 * A dialog-style screen shows the data collection notice, records the user's acceptance and stores
 * the choice from the "help improve" checkbox. onCreate builds the window, binds the views through
 * ButterKnife, sizes the window, fills in the linked notice text, installs the scroll hint and
 * loads the checkbox from HealthCheckPrefs. The accept button sends the tracking event and closes
 * the screen. Checkbox changes go straight to preferences. The back and search keys are swallowed
 * and outside touches do not close the window, so accept is the only way out.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.pelsavio.tmmssuite.settings.HealthCheckPrefs;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;
import com.pelsavio.tmmssuite.util.AppInfoUtil;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;

public class DataEulaCheckActivity extends BaseActivity {
    @BindView(R.id.btn_welcome_accept)
    Button btnWelcomeAccept;
    @BindView(R.id.scroll_eula_content)
    ScrollView scrollEulaContent;
    @BindView(R.id.scrollOverlay)
    ImageView scrollOverlay;
    @BindView(R.id.welcome_instruction2)
    TextView welcomeInstruction;
    @BindView(R.id.check_help_improve)
    CheckBox checkHelpImprove;

    // Shows the overlay hint while the EULA text is not scrolled to its end.
    private void setupScrollOverlay() {
        // Returns early if binding left the scroll view unset, since both listeners below read it.
        if (scrollEulaContent == null) {
            return;
        }
        ViewTreeObserver observer = scrollEulaContent.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A negative value means the text is taller than the scroll view. For example, a
                // 400px view holding a 900px child gives -500, so the hint is shown. The listener
                // removes itself so this first-layout check runs once.
                int diff = (scrollEulaContent.getMeasuredHeight() - scrollEulaContent.getChildAt(0).getHeight());
                if (diff < 0) {
                    scrollOverlay.setVisibility(View.VISIBLE);
                } else {
                    scrollOverlay.setVisibility(View.GONE);
                }
                scrollEulaContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollEulaContent != null) {
                    // Distance from the visible bottom to the end of the text. For example, child
                    // bottom 900, view height 400 and scrollY 500 give 0, so the hint hides once
                    // the user reaches the end.
                    int diff = (scrollEulaContent.getChildAt(0).getBottom() - (scrollEulaContent.getHeight() + scrollEulaContent.getScrollY()));
                    if (diff <= 0) {
                        scrollOverlay.setVisibility(View.GONE);
                    } else {
                        scrollOverlay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @OnClick(R.id.btn_welcome_accept)
    public void onViewClicked() {
        FireBaseTracker.getInstance(this).trackDataEulaAccepted();
        finish();
    }
    @OnCheckedChanged(R.id.check_help_improve)
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
        HealthCheckPrefs.setHelpImproveEnabled(isChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_collect_eula);
        ButterKnife.bind(this);
        DeviceModelUtils.setupOrientation(this);
        setFinishOnTouchOutside(false);
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int total_px_height = dm.heightPixels;
        int total_px_width = dm.widthPixels;
        float dp_height = DeviceModelUtils.pxToDp(this, total_px_height);
        WindowManager.LayoutParams mlp = getWindow().getAttributes();
        // The window takes 90% of the screen width; a 1080px-wide screen gives 972px.
        mlp.width = (int) (total_px_width * 0.9);
        // Screens taller than 500dp get a 500dp window and screens shorter than 200dp get 200dp.
        // Heights in between keep the window's existing height attribute.
        if(dp_height >500){
            mlp.height = DeviceModelUtils.dpToPx(this,500f);
        }
        if(dp_height<200){
            mlp.height = DeviceModelUtils.dpToPx(this,200f);
        }
        getWindow().setAttributes(mlp);
        // The string resource receives the app name, the notice URL and the privacy policy URL as
        // format arguments. Html.fromHtml turns the markup into spans, and LinkMovementMethod on
        // the next line makes the links clickable.
        welcomeInstruction.setText(Html.fromHtml(getString(R.string.activity_data_eula_desc,
                getString(com.pelsavio.trendvpn.R.string.app_name), AppInfoUtil.getDataCollectionNoticeUrl(this), AppInfoUtil.getPrivacyPolicyUrl(this))));
        welcomeInstruction.setMovementMethod(LinkMovementMethod.getInstance());
        setupScrollOverlay();
        // This is the same view as checkHelpImprove. Because binding has already attached the
        // listener, setChecked writes the stored value straight back to preferences whenever it
        // changes the box.
        CheckBox check_help_improve = (CheckBox) findViewById(R.id.check_help_improve);
        check_help_improve.setChecked(HealthCheckPrefs.isHelpImproveEnabled());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so they never reach the default handling that would
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
