/*
 * Handles three shortcut-screen actions in one click handler class, chosen by actionId. 0 shows a
 * popup menu anchored on the activity's tipMenu view, 1 opens a license-link activity by class
 * name, and any other value closes the screen.
 */
package app.evrivo;

import android.content.ComponentName;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import billing.PaymentStatusNotifier;
import com.pelsavio.billingsecurity.ui.EvriVoShortCutActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class ShortcutClickListener implements View.OnClickListener {
    public final int actionId;
    public final EvriVoShortCutActivity activity;

    public ShortcutClickListener(EvriVoShortCutActivity evriVoShortCutActivity, int i) {
        this.actionId = i;
        this.activity = evriVoShortCutActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        EvriVoShortCutActivity evriVoShortCutActivity = this.activity;
        // The action is fixed at construction, so each button needs its own instance; for example,
        // an instance built with 1 always opens the license screen.
        switch (i) {
            case 0:
                // The themed wrapper styles the popup with the translucent action-bar theme
                // instead of the activity's own theme.
                PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(evriVoShortCutActivity, R.style.GABTheme_TranslucentActionBar), evriVoShortCutActivity.tipMenu);
                popupMenu.getMenuInflater().inflate(R.menu.evrivo_shortcut_menu, popupMenu.getMenu());
                // Both entries open the Pay Guard screen; the entry picked is passed along as the
                // tab to show ("history" or "settings").
                popupMenu.setOnMenuItemClickListener(item -> {
                    Intent open = new Intent(evriVoShortCutActivity, com.pelsavio.billingsecurity.ui.EvriVoActivity.class);
                    open.putExtra("evrivo_tab", item.getItemId() == R.id.menu_evrivo_history ? "history" : "settings");
                    evriVoShortCutActivity.startActivity(open);
                    return true;
                });
                popupMenu.show();
                return;
            case 1:
                String tag = EvriVoShortCutActivity.TAG;
                // The target is named by a string in this package rather than a class literal, so
                // a renamed or missing activity fails only at startActivity.
                ComponentName component = new ComponentName(evriVoShortCutActivity.getPackageName(), "com.pelsavio.tmmssuite.oem.nttw.activities.NttwLicenseLinkActivity");
                Intent intent = new Intent();
                intent.setComponent(component);
                PaymentStatusNotifier notifier = PaymentStatusNotifier.INSTANCE;
                evriVoShortCutActivity.startActivity(intent);
                return;
            default:
                String defaultTag = EvriVoShortCutActivity.TAG;
                evriVoShortCutActivity.finish();
                return;
        }
    }
}
