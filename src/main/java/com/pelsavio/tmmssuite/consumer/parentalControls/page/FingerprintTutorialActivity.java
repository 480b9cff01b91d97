/*
 * Shows the fingerprint-unlock tutorial for the app named by the "source" extra and offers two
 * choices. Each choice is handled by a FingerprintTutorialClickListener: mode 0 for the
 * use-fingerprint button and mode 1 for not-now. The resolved app name fills both the title and
 * the hint format strings. onDestroy clears anything still queued on the shared handler.
 */
package com.pelsavio.tmmssuite.consumer.parentalControls.page;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import app.lock.FingerprintTutorialClickListener;
import app.expandlist.ClickListenerWrapper;
import app.core2.AppUtils2;

public class FingerprintTutorialActivity extends TrackedActivity {
    public static final int defaultMode=0;
    public String source="";
    public ImageView iconView;
    public Button useFingerprintButton;
    public TextView notNowView;
    public final Handler handler = new Handler();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_tutorial);
        source = getIntent().getStringExtra("source");
        // Stays empty when source is missing, so both formats get an empty name.
        String appName="";
        if(source!=null)
        {
            // A source starting with "_" names one of this suite's own screens by the class name
            // after the underscore. The two known screens map to their feature titles and any
            // other class maps to the app-name string. Any source without the underscore is
            // treated as a package and resolved through AppUtils2.getAppName.
            if(source.startsWith("_"))
            {
                String pkg = source.substring(1);
                switch (pkg) {
                    case "com.pelsavio.tmmssuite.consumer.parentalControls.page.ParentalControlsActivity":
                        appName = getString(R.string.parental_controls);
                        break;
                    case "com.pelsavio.tmmssuite.consumer.antitheft.ui.LostDeviceProtectionActivity":
                        appName = getString(R.string.antitheft_title);
                        break;
                    default:
                        appName = getString(com.pelsavio.trendvpn.R.string.app_name);
                        break;
                }
            }
            else
            {
                appName = AppUtils2.getAppName(source);
            }
        }
        final TextView textView = findViewById(R.MenuIds.tv_fingerprint_tutorial_title);
        final String titleFormat = getString(R.string.fingerprint_tutorial_title);
        // Formatted with the default locale; the app name is the single argument for both the
        // title and the hint.
        textView.setText(String.format(titleFormat,appName));

        final TextView tipView = findViewById(R.MenuIds.tv_fingerprint_tutorial_tip_one);
        final String hintFormat = getString(R.string.fingerprint_unlock_hint);
        tipView.setText(String.format(hintFormat,appName));

        iconView = findViewById(R.MenuIds.img_fingerprint_icon);
        useFingerprintButton = findViewById(R.MenuIds.btn_use_fingerprint);
        notNowView = findViewById(R.MenuIds.tv_not_now);
        // Both buttons use the same listener class and differ only in the mode number.
        useFingerprintButton.setOnClickListener(new ClickListenerWrapper(
                new FingerprintTutorialClickListener(this,0)));
        notNowView.setOnClickListener(new ClickListenerWrapper(
                new FingerprintTutorialClickListener(this,1)));
    }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Drops every pending callback and message on this handler, so none of them runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onResume(){
        super.onResume();
    }
}
