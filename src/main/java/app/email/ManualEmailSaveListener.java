/*
 * Validates the typed address and saves it in place of the entry under the activity's emailKey.
 * Outcomes depend on the migrateKey result, and only success closes the screen.
 */
package app.email;

import android.view.View;

import com.pelsavio.tmmssuite.consumer.settings.ui.ManualAddEmailAddress;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.prefs.SecondaryEmailPrefs;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ManualEmailSaveListener implements View.OnClickListener {
    public final ManualAddEmailAddress activity;

    public ManualEmailSaveListener(ManualAddEmailAddress host) {
        this.activity = host;
    }

    @Override
    public void onClick(View view) {
        String emailInputText = this.activity.emailInput.getText().toString();
        Matcher matcher = Pattern.compile("^([\\w\\-]+)([\\w\\.\\-]*)@([\\w\\-]+)\\.([\\w\\-]*)\\w+([-.]\\w+)*$").matcher(emailInputText);
        if (matcher.find()) {
            // An unchanged address needs no write, so the screen simply closes.
            if (emailInputText.equals(this.activity.emailKey)) {
                this.activity.finish();
                return;
            }

            int result = this.activity.prefs.migrateKey(this.activity.emailKey, emailInputText);
            // -1 and -2 show an error and leave the screen open for editing; any other result
            // counts as success.
            switch (result) {
                case -1:
                    ManualAddEmailAddress.showToast(this.activity, R.string.email_number_overflow);
                    break;
                case -2:
                    ManualAddEmailAddress.showToast(this.activity, R.string.email_already_exists);
                    break;
                default:
                    ManualAddEmailAddress.showToast(this.activity, R.string.other_email_added);
                    this.activity.finish();
                    break;
            }
        } else if (this.activity.fakeEmailEnabled && "".equals(emailInputText)) {
            // Only fake1 is checked: if it is present, the entry goes to fake2, otherwise to
            // fake1. The migrateKey result is not examined, and the screen closes either way.
            if (SecondaryEmailPrefs.preferences.containsKey("fake1")) {
                this.activity.prefs.migrateKey(this.activity.emailKey, "fake2");
            } else {
                this.activity.prefs.migrateKey(this.activity.emailKey, "fake1");
            }
            this.activity.finish();
        } else {
            ManualAddEmailAddress.showToast(this.activity, R.string.email_style_wrong);
        }
    }
}
