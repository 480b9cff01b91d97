/*
 * Collects a CAF number and an access key, checks their format, and hands them to the host
 * activity to log in. The host must implement LoginButtonCallback; it is stored on attach and
 * cleared on detach. The login button handler checks for a callback and a running login before it
 * reads any input. Validation runs in a fixed order and only the first failure is shown, as a
 * toast. On success the key field is emptied and the CAF is sent with a fixed prefix added, while
 * a checkbox toggles whether the key is shown in plain text.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatLinkWithFallbackMovementMethod;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatStringFormatChecker;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;

/**
 * Fragment shows login flow.
 */

public class EsatLoginFragment extends Fragment {
    /**
     * Exact length the access key must have; it is checked with isAlphanumeric, so letters count
     * toward it as well as digits.
     */
    private static final int DIGITS_ACCESS_KEY = 8;
    /**
     * Exact length of the CAF as typed, before CAF_PREFIX is added, so ten typed digits become a
     * thirteen-character value passed to login.
     */
    private static final int DIGITS_CAF = 10;

    private static final String CAF_PREFIX = "CAF";

    private static final String LOG_TAG = LogTag.of(EsatLoginFragment.class);

    /**
     * Host activity, set on attach and set to null on detach; while it is null the login button
     * does nothing.
     */
    private LoginButtonCallback mLoginButtonCallback;


    /**
     * Must be implemented by the hosting activity, otherwise attaching throws ClassCastException.
     */
    public interface LoginButtonCallback {
        boolean isLoginInProgress();

        void login(String caf, String accessKey);
    }

    /**
     * Both onAttach overloads register the host, because older platform levels only call the
     * Activity version; when both run, the same object is simply stored twice.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        registerLoginButtonListener(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerLoginButtonListener(context);
    }

    @Override
    public void onDetach() {
        // Clearing the reference before super lets clicks that arrive after detach return early
        // instead of calling into the departed activity.
        mLoginButtonCallback = null;

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_esat_login, container, false);

        // Each ID must exist in the layout with the cast type, or the cast fails when the view is
        // created.
        setListeners(
            (EditText) view.findViewById(R.ResourceIds.edit_caf),
            (EditText) view.findViewById(R.ResourceIds.edit_access_key),
            (CheckBox) view.findViewById(R.ResourceIds.cb_show_accesskey),
            (TextView) view.findViewById(R.ResourceIds.text_information_description),
            (Button) view.findViewById(R.ResourceIds.btn_esat_login)
        );

        return view;
    }

    /**
     * Fails at attach time rather than at the first click when the host does not implement the
     * callback.
     */
    private void registerLoginButtonListener(Context context) {
        if (!(context instanceof LoginButtonCallback)) {
            throw new ClassCastException("Parent context must implement LoginButtonCallback");
        }

        mLoginButtonCallback = (LoginButtonCallback) context;
    }

    private void setListeners(
            final EditText cafText,
            final EditText accessKeyText,
            final CheckBox accessKeyCheckBox,
            final TextView descriptionText,
            final Button button) {
        accessKeyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // keep the input class and flags, replace only the variation
                int mask = ~InputType.TYPE_MASK_VARIATION;
                // For example, a TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD field keeps only
                // TYPE_CLASS_TEXT here, and the chosen variation is then ORed back in.
                int typeValue = accessKeyText.getInputType() & mask;

                if (accessKeyCheckBox.isChecked()) {
                    accessKeyText.setInputType(
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | typeValue);
                } else {
                    accessKeyText.setInputType(
                        InputType.TYPE_TEXT_VARIATION_PASSWORD | typeValue);
                }

                // Reads the current selection and sets it again, so the caret stays in place after
                // the input type change.
                int start = accessKeyText.getSelectionStart();
                int end = accessKeyText.getSelectionEnd();
                accessKeyText.setSelection(start, end);
            }
        });

        // Makes links in the description text respond to taps.
        descriptionText.setMovementMethod(EsatLinkWithFallbackMovementMethod.getInstance());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while detached or while a login is already running, so a second tap
                // cannot send a duplicate request.
                if ((mLoginButtonCallback == null) || mLoginButtonCallback.isLoginInProgress()) {
                    return;
                }

                String preCaf = cafText.getText().toString();
                String accessKey = accessKeyText.getText().toString();

                // On invalid input a toast has already been shown, and both fields keep their text
                // so the user can correct them.
                if (!isInputFormatValid(preCaf, accessKey)) {
                    return;
                }

                // clear the access key input
                accessKeyText.setText("");

                // For example, typed "1234567890" is sent as "CAF1234567890".
                String caf = CAF_PREFIX + preCaf;
                mLoginButtonCallback.login(caf, accessKey);
            }
        });
    }

    /**
     * Stops at the first failing check, so a blank CAF hides any access key error. It returns true
     * only for exactly DIGITS_CAF numeric characters and exactly DIGITS_ACCESS_KEY alphanumeric
     * characters; for example, CAF "12345" gives error_caf_format.
     */
    private boolean isInputFormatValid(String caf, String accessKey) {
        int resId;

        if (EsatStringFormatChecker.isBlank(caf)) {
            resId = R.string.error_caf_blank;
        } else if (!EsatStringFormatChecker.isNumeric(caf) || (caf.length() != DIGITS_CAF)) {
            resId = R.string.error_caf_format;
        } else if (EsatStringFormatChecker.isBlank(accessKey)) {
            resId = R.string.error_access_key_blank;
        } else if (!EsatStringFormatChecker.isAlphanumeric(accessKey)
                || (accessKey.length() != DIGITS_ACCESS_KEY)) {
            resId = R.string.error_access_key_format;
        } else {
            return true;
        }

        showToastForWrongFormat(resId);
        return false;
    }

    /**
     * Logs the message text at debug level and shows it as a long toast.
     */
    private void showToastForWrongFormat(int resId) {
        Log.d(LOG_TAG, "wrong format: " + getString(resId));

        Activity activity = getActivity();

        // Without an attached activity there is no context for the toast, so only the log entry is
        // written.
        if (activity == null) {
            return;
        }

        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
    }
}
