/*
 * Focus listener shared by three screens, where kind picks the screen: 0 for the scam alert
 * contact editor, 1 for the account base-info page, and anything else for the account password
 * page. Each case acts only when a field loses focus. It casts host to that screen's class and
 * runs the check for the field. If kind does not match the host's real class, the cast throws
 * ClassCastException.
 */
package app.callblock.listeners;

import android.view.View;

import app.core2.AppLogger;
import com.pelsavio.callblock.ui.EditScamAlertContactActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountBaseInfoPageActivity;
import com.pelsavio.tmmssuite.consumer.createaccount.ui.CreateAccountPwdPageActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

public final class ScamContactFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final TrackedActivity host;

    public ScamContactFocusListener(TrackedActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            case 0:
                if (!hasFocus) {
                    EditScamAlertContactActivity host = (EditScamAlertContactActivity) this.host;
                    // Accepts a 0 followed by 9 or 10 digits, unless the digits after the 0 start
                    // with 10, 20, 30, 40 or 60, or with one of the listed three-digit groups. For
                    // example, 09012345678 passes, 01201234567 fails on 120, and 0301234567 fails
                    // on 30.
                    boolean isValid = host.phone.matches("^0(?!10|20|30|40|60)(?!120|130|140|150|160|180|190|450|570|750|800|910|990)\\d{9,10}$");
                    // Unlike the text watcher, which hides the error for input of 9 characters or
                    // fewer, this check shows it for any non-matching number, including short
                    // ones.
                    host.phoneErrorView.setVisibility(isValid ? View.GONE : View.VISIBLE);
                }

                return;
            case 1:
                if (!hasFocus) {
                    CreateAccountBaseInfoPageActivity host = (CreateAccountBaseInfoPageActivity) this.host;
                    // Both name fields use validateName and pass in the view that lost focus.
                    switch (v.getId()) {
                        case R.id.et_name_1: {
                            host.validateName(v);
                            break;
                        }
                        case R.id.et_name_2: {
                            host.validateName(v);
                            break;
                        }
                        case R.id.et_email: {
                            AppLogger.debug("Email lost focus");
                            host.validateEmail();
                            break;
                        }
                        // There is no break here, so control falls into default, which only
                        // breaks; the result is the same.
                        case R.id.et_phone: {
                            host.validatePhone();
                        }
                        default:
                            break;
                    }
                }
                return;
            default:
                if (!hasFocus) {
                    // Password page: the first field and its repeat field each get their own check
                    // when they lose focus.
                    CreateAccountPwdPageActivity host = (CreateAccountPwdPageActivity) this.host;
                    switch (v.getId()) {
                        case R.id.et_pwd: {
                            host.validatePassword();
                            break;
                        }
                        case R.id.et_repwd: {
                            host.validateRepassword();
                            break;
                        }
                        default:
                            break;
                    }
                }
        }
    }
}
