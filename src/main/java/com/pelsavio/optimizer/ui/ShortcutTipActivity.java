/*
 * Launches a tip screen about the app shortcut only when AppUtils reports that no shortcut exists,
 * writing an auto-shown preference flag before starting it. Its layout is adjusted so the two
 * buttons stack vertically, each with its own wrapped click listener.
 */
package com.pelsavio.optimizer.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.BaseActivity;

import app.prefs.AppPrefs;

import java.util.Locale;

import app.icon.AppUtils;

import app.expandlist.ClickListenerWrapper;

import app.boost.ShortcutTipCloseListener;
import app.boost.ShortcutTipDismissListener;

public class ShortcutTipActivity extends BaseActivity {

    public static void show(Context context) {
        if (! AppUtils.hasShortcut()) {
            // The flag is written before the activity starts, whatever the user then does on the
            // tip.
            AppPrefs.sharedPrefs.putBoolean("system_tuner_shortcut_tip_auto_shown", true);
            Intent intent = new Intent(context, ShortcutTipActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            context.startActivity(intent);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optimizer_shortcut_added);
        AppUtils.setupActivity(this);

        View btnNoThanks = findViewById(R.id.btn_not_now);
        View btnOK = findViewById(R.id.btn_ok);

        Locale.getDefault().getLanguage();
        LinearLayout container = (LinearLayout) findViewById(R.id.add_shortcut_btn_container);
        // The button container is forced to vertical, so the side margins for side-by-side buttons
        // are cleared and the OK button gets a 6 dp gap above it instead.
        container.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) btnNoThanks.getLayoutParams();
        params.rightMargin = 0;
        btnNoThanks.setLayoutParams(params);
        params = (ViewGroup.MarginLayoutParams) btnOK.getLayoutParams();
        params.leftMargin = 0;
        params.topMargin = AppUtils.dpToPx(6.0F);
        btnOK.setLayoutParams(params);

        // Both listeners go through ClickListenerWrapper, like the buttons elsewhere in the app.
        btnNoThanks.setOnClickListener(new ClickListenerWrapper(new ShortcutTipCloseListener(this)));
        btnOK.setOnClickListener(new ClickListenerWrapper(new ShortcutTipDismissListener(this)));
    }
}
