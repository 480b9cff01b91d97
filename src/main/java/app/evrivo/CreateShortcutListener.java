/*
 * A click handler on the settings screen that asks AppUtils to add a home-screen shortcut to
 * EvriVoShortCutActivity, using the evrivo launcher icon and the evrivo_shortcut label.
 */
package app.evrivo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.pelsavio.billingsecurity.ui.EvriVoShortCutActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.icon.AppUtils;

public final class CreateShortcutListener implements View.OnClickListener {
    public final EvriVoSettingsFragment fragment;

    public CreateShortcutListener(EvriVoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = this.fragment.getActivity();
        Intent intent = new Intent(context, EvriVoShortCutActivity.class);
        AppUtils.createShortcut(R.mipmap.evrivo_launcher, context, intent,
                context.getString(R.string.evrivo_shortcut));
        // A success toast is shown only below API 26; from API 26 on, this handler shows nothing
        // after the request.
        if (Build.VERSION.SDK_INT < 26) {
            Toast toast = Toast.makeText(this.fragment.getActivity(),
                    R.string.create_shortcut_success, 1);
            toast.show();
        }
    }
}
