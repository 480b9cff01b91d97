/*
 * Shared TextWatcher for five screens, where the constructor's mode chooses both the host's
 * concrete type and the behavior. Mode 0 clears inline errors on the account base-info page. Mode
 * 1 rates password strength on the password page. Modes 2 and 3 submit a PIN to the lock-screen
 * presenter once four characters are typed, and any other mode drives two-step PIN creation on the
 * pincode activity. Because the host is cast per mode, a mode paired with the wrong host type
 * throws ClassCastException on the first text change.
 */
package app.account.ui;

import android.content.res.Resources;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountPwdPageActivity;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.AppLockScreenView;
import com.pelsavio.tmmssuite.consumer.parentalControls.lockscreen.ApplockScreenViewOIDC;
import com.pelsavio.tmmssuite.consumer.parentalControls.page.APPLockPincodeActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import app.applock2.AppLockPrefs;
import app.core2.TmmsLogger2;
import app.lock.PincodeMessageUpdater;

public final class FieldTextWatcher implements TextWatcher {
    /**
     * Selects the branch in each callback; every value other than 0 to 3 falls to the
     * pincode-creation branch.
     */
    public final int mode;
    /**
     * Typed as KeyEvent.Callback, which both Activity and View implement, so it can hold an
     * activity or a lock-screen view.
     */
    public final KeyEvent.Callback host;

    @Override
    public final void afterTextChanged(Editable e) {
        // Modes 0 and 1 only log here; their real work happens in onTextChanged.
        switch (this.mode) {
            case 0: {
                String s = "afterTextChanged";
                TmmsLogger2.debugMessage(s);
                return;
            }
            case 1: {
                String message = "afterTextChanged";
                TmmsLogger2.debugMessage(message);
                return;
            }
            case 2: {
                // A null Editable counts as length 0. The test is for exactly 4, so typing 1234
                // calls checkPin("1234") once, while shorter text or deleting back to three
                // characters does nothing.
                int length = 0;
                if (e != null) {
                    length = e.length();
                }
                if (length == 4) {
                    ((AppLockScreenView) this.host).getPresenter().checkPin(String.valueOf(e));
                }
                return;
            }
            case 3: {
                // Same rule as mode 2, but ApplockScreenViewOIDC exposes its presenter as a field
                // instead of through getPresenter().
                int length = 0;
                if (e != null) {
                    length = e.length();
                }
                if (length == 4) {
                    ((ApplockScreenViewOIDC) this.host).presenter.checkPin(String.valueOf(e));
                }
                return;
            }
            default: {
                // Reads the PIN from the activity's pinView rather than from the Editable, and
                // acts only when it holds exactly four characters.
                APPLockPincodeActivity pincodeActivity = (APPLockPincodeActivity) this.host;
                EditText pinView = pincodeActivity.pinView;
                String pinText = pinView.getText().toString();
                if (TextUtils.isEmpty(pinText)) {
                    return;
                }
                if (pinText.length() != 4) {
                    return;
                }
                if (TextUtils.isEmpty(pincodeActivity.pin)) {
                    // first entry: remember it and ask for confirmation
                    pincodeActivity.pin = pinText;
                    // The updater receives this watcher and mode 0, and runs on the activity's
                    // handler after 500 ms.
                    PincodeMessageUpdater pincodeMessageUpdater = new PincodeMessageUpdater(this, 0);
                    pincodeActivity.handler.postDelayed(pincodeMessageUpdater, 500L);
                } else {
                    String pin = pincodeActivity.pin;
                    // Second entry: a match such as 1234 then 1234 sets lock type 2, stores the
                    // PIN under app_lock_credential, sets the self-lock-disabled flag, shows a
                    // long toast and closes the activity.
                    if (pinText.equals(pin)) {
                        AppLockPrefs.setLockType(2);
                        String credential = pincodeActivity.pin;
                        AppLockPrefs.store.putString("app_lock_credential", credential);
                        AppLockPrefs.setSelfLockDisabled(true);
                        String toastText = pincodeActivity.getString(R.string.pc_pin_create_success_toast);
                        Toast toast = Toast.makeText(pincodeActivity, toastText, 1);
                        toast.show();
                        pincodeActivity.finish();
                    } else {
                        Vibrator vibrator = (Vibrator) pincodeActivity.getSystemService("vibrator");
                        vibrator.vibrate(500L);
                        PincodeMessageUpdater retryUpdater = new PincodeMessageUpdater(this, 1);
                        pincodeActivity.handler.postDelayed(retryUpdater, 500L);
                    }
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Mode 1 only logs here, modes 0, 2 and 3 do nothing, and the default mode checks the PIN
        // field before it changes.
        switch (this.mode) {
            case 0: {
                return;
            }
            case 1: {
                String message = "beforeTextChanged";
                TmmsLogger2.debugMessage(message);
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            default: {
                APPLockPincodeActivity pincodeActivity = (APPLockPincodeActivity) this.host;
                EditText pinView = pincodeActivity.pinView;
                String pinText = pinView.getText().toString();
                if (TextUtils.isEmpty(pinText)) {
                    return;
                }
                if (pinText.length() != 4) {
                    return;
                }
                // When the field holds a full four-character PIN just before it is edited, its
                // text color goes back to black.
                Resources resources = pincodeActivity.getResources();
                int color = resources.getColor(com.pelsavio.landedor_sdk.R.color.black);
                pincodeActivity.pinView.setTextColor(color);
                return;
            }
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0: {
                // Clears the error text of the first focused field in the order email, first name,
                // last name, phone. The email branch also hides emailSignInView, since 8 is
                // View.GONE. With none of these fields focused, nothing changes.
                CreateAccountBaseInfoPageActivity page = (CreateAccountBaseInfoPageActivity) this.host;
                if (page.emailInput.isFocused()) {
                    page.emailErrorView.setText("");
                    page.emailSignInView.setVisibility(8);
                    return;
                }
                if (page.firstNameInput.isFocused()) {
                    page.firstNameErrorView.setText("");
                    return;
                }
                if (page.lastNameInput.isFocused()) {
                    page.lastNameErrorView.setText("");
                    return;
                }
                if (!page.phoneInput.isFocused()) {
                    return;
                }
                page.phoneErrorView.setText("");
                return;
            }
            case 1: {
                TmmsLogger2.debugMessage("onTextChanged");
                CreateAccountPwdPageActivity page = (CreateAccountPwdPageActivity) this.host;
                EditText input;
                ImageView imageHint;
                TextView errorView;
                ImageView hintIcon;
                // Works on whichever password field has focus; if neither does, the method returns
                // before measuring anything.
                if (page.pwdInput.isFocused()) {
                    input = page.pwdInput;
                    imageHint = page.pwdImageHint;
                    errorView = page.pwdErrorView;
                    hintIcon = page.pwdHintIcon;
                } else {
                    if (!page.repwdInput.isFocused()) return;
                    input = page.repwdInput;
                    imageHint = page.repwdImageHint;
                    errorView = page.repwdErrorView;
                    hintIcon = page.repwdHintIcon;
                }
                String text = input.getText().toString();
                Zxcvbn zxcvbn = CreateAccountPwdPageActivity.passwordEstimator;
                // measure runs even for short text, because its score is logged at the end.
                Strength strength = zxcvbn.measure(text);
                // Length wins over score: under 8 characters is short whatever zxcvbn says.
                // Otherwise scores 0 to 2 are weak, 3 is good and 4 is strong. For example, pass1
                // has 5 characters and is rated short.
                if (text.length() < 8) {
                    // strengthLevel is a page field, so a score outside 0 to 4 would leave the
                    // previous level in place.
                    page.strengthLevel = "short";
                } else {
                    int score = strength.getScore();
                    if (score == 0 || score == 1 || score == 2) {
                        page.strengthLevel = "weak";
                    } else if (strength.getScore() == 3) {
                        page.strengthLevel = "good";
                    } else if (strength.getScore() == 4) {
                        page.strengthLevel = "strong";
                    }
                }
                // Shows the icon and hint, since 0 is View.VISIBLE. errorView is reused as the
                // strength message, and each level gets its own drawable, text color and string.
                if (!TextUtils.isEmpty(page.strengthLevel)) {
                    hintIcon.setVisibility(0);
                    imageHint.setVisibility(0);
                    // strength indicator drawables
                    if (page.strengthLevel.equals("short")) {
                        hintIcon.setImageResource(2131231719);
                        errorView.setTextColor(page.getResources().getColor(R.color.status_red));
                        errorView.setText(R.string.pwd_remainder_short);
                    } else if (page.strengthLevel.equals("weak")) {
                        hintIcon.setImageResource(2131231721);
                        errorView.setTextColor(page.getResources().getColor(R.color.pwd_reminder_weak));
                        errorView.setText(R.string.pwd_remainder_weak);
                    } else if (page.strengthLevel.equals("good")) {
                        hintIcon.setImageResource(2131231718);
                        errorView.setTextColor(page.getResources().getColor(R.color.pwd_reminder_good));
                        errorView.setText(R.string.pwd_remainder_good);
                    } else if (page.strengthLevel.equals("strong")) {
                        hintIcon.setImageResource(2131231720);
                        errorView.setTextColor(page.getResources().getColor(R.color.pwd_reminder_strong));
                        errorView.setText(R.string.pwd_remainder_strong);
                    }
                }
                // The raw score is logged on every change in a focused password field, even when
                // the text was rated short.
                StringBuffer message = new StringBuffer();
                message.append("Score:");
                message.append(strength.getScore());
                TmmsLogger2.infoTagged("create account", message.toString());
                return;
            }
            default: {
                return;
            }
        }
    }

    public FieldTextWatcher(KeyEvent.Callback activity, int mode) {
        super();
        this.mode = mode;
        this.host = activity;
    }
}
