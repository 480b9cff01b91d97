/*
 * Text watcher for the three inputs of the scam alert contact editor, where kind picks the field:
 * 0 for phone, 1 for last name, anything else for first name. Each change marks the activity as
 * changed and copies the text into the matching activity field. It sets the input bold when
 * non-empty and regular when empty, then calls refreshState. The phone case also updates the
 * number error view. Only onTextChanged acts; the before and after hooks do nothing.
 */
package app.callblock.listeners;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import typeface.TypefaceUtils;
import com.pelsavio.callblock.ui.EditScamAlertContactActivity;

public final class ScamContactTextWatcher implements TextWatcher {
    /**
     * The field this instance serves is fixed at construction, so each input needs its own
     * watcher.
     */
    public final int kind;
    public final EditScamAlertContactActivity activity;

    public ScamContactTextWatcher(EditScamAlertContactActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (kind) {
            case 0: {
                // changed is set on every edit, even one that puts the earlier text back.
                activity.changed = true;
                String input = s.toString();
                activity.phone = input;
                if (!input.isEmpty()) {
                    // On API 28 and up, TypefaceUtils switches the weight while keeping the
                    // current italic style. Below 28, the platform bold default replaces the
                    // typeface, so italic is not carried over.
                    if (Build.VERSION.SDK_INT >= 28) {
                        boolean isItalic = activity.phoneInput.getTypeface().isItalic();
                        TextView view = this.activity.phoneInput;
                        view.setTypeface(TypefaceUtils.boldTypeface(isItalic));
                    } else {
                        this.activity.phoneInput.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else if (Build.VERSION.SDK_INT >= 28) {
                    boolean isItalic = activity.phoneInput.getTypeface().isItalic();
                    TextView view2 = this.activity.phoneInput;
                    view2.setTypeface(TypefaceUtils.regularTypeface(isItalic));
                } else {
                    this.activity.phoneInput.setTypeface(Typeface.DEFAULT);
                }

                // refreshState runs after activity.phone is updated, so it sees the new text.
                activity.refreshState();
                // Show the error hint only for longer numbers that do not match the expected format
                if (!TextUtils.isEmpty(this.activity.phone) && this.activity.phone.length() > 9) {
                    String phone = this.activity.phone;
                    // For example, 090123456 (9 characters) keeps the error hidden while typing.
                    // 0901234567 matches and stays hidden, while 0101234567 shows the error.
                    boolean isValid = phone.matches("^0(?!10|20|30|40|60)(?!120|130|140|150|160|180|190|450|570|750|800|910|990)\\d{9,10}$");

                    this.activity.phoneErrorView.setVisibility(isValid ? View.GONE : View.VISIBLE);
                } else {
                    this.activity.phoneErrorView.setVisibility(View.GONE);
                }

                return;
            }
            // Last-name case: the same typeface and refresh steps as the phone case, with no
            // validation.
            case 1: {
                activity.changed = true;
                String input = s.toString();
                activity.lastName = input;
                if (!input.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        boolean isItalic = activity.lastNameInput.getTypeface().isItalic();
                        TextView view = this.activity.lastNameInput;
                        view.setTypeface(TypefaceUtils.boldTypeface(isItalic));
                    } else {
                        this.activity.lastNameInput.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else if (Build.VERSION.SDK_INT >= 28) {
                    boolean isItalic = activity.lastNameInput.getTypeface().isItalic();
                    TextView view = this.activity.lastNameInput;
                    view.setTypeface(TypefaceUtils.regularTypeface(isItalic));
                } else {
                    this.activity.lastNameInput.setTypeface(Typeface.DEFAULT);
                }

                activity.refreshState();
                return;
            }
            // Any kind other than 0 or 1 edits the first name, again ending with refreshState.
            default: {
                activity.changed = true;
                String input = s.toString();
                activity.firstName = input;
                if (!input.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        boolean isItalic = activity.firstNameInput.getTypeface().isItalic();
                        TextView view = this.activity.firstNameInput;
                        view.setTypeface(TypefaceUtils.boldTypeface(isItalic));
                    } else {
                        this.activity.firstNameInput.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                } else if (Build.VERSION.SDK_INT >= 28) {
                    boolean isItalic = activity.firstNameInput.getTypeface().isItalic();
                    TextView view = this.activity.firstNameInput;
                    view.setTypeface(TypefaceUtils.regularTypeface(isItalic));
                } else {
                    this.activity.firstNameInput.setTypeface(Typeface.DEFAULT);
                }

                activity.refreshState();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
