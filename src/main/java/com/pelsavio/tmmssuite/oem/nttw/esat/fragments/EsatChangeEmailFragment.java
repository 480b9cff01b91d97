/*
 * Shows a form for a CAF number, an access key, an e-mail address and an agreement checkbox, plus
 * a detail text linking to the privacy policy. One click listener serves the show-key checkbox,
 * the detail link, the change button and the cancel button, telling them apart by view id. The
 * change button validates the CAF number and key, then the address, toasting the first error; only
 * when all pass does it prefix the CAF number and hand every value to the host's Callback. The
 * host activity must implement Callback, and the reference is dropped on detach so later clicks do
 * nothing.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.common.Api24Compat;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatLinkWithFallbackMovementMethod;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatStringFormatChecker;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.TimestampUrls;


/**
 * Fragment to change the e-mail address.
 */
public class EsatChangeEmailFragment extends Fragment {

    /**
     * Callback that the parent context need to implement.
     */
    public interface Callback {
        /** Called when user clicks the change e-mail button with valid inputs. **/
        void onChangeEmailClicked(
                String cafNumber, String authenticationCode, String emailAddress,
                boolean isCheckedNTTAgreementCheckbox);
        /** Called when user clicks the cancel button. **/
        void onCancelClicked();
        /** Returns true when Change Email is in progress. **/
        boolean isChangeEmailInProgress();
    }

    private static final String LOG_TAG = LogTag.of(EsatChangeEmailFragment.class);

    private Callback mCallback;

    /**
     * Ids that get the shared click listener; each must exist in the layout, because setListeners
     * calls setOnClickListener without a null check.
     */
    private final int[] RESOURCES_LISTENER_NEEDED = {
            R.id.cb_show_accesskey,
            R.id.text_change_email_detail_link,
            R.id.btn_change_email,
            R.id.btn_cancel_change_email
    };

    /**
     * The user types only the digits; the prefix is added after validation, so "0123456789" is
     * sent as "CAF0123456789".
     */
    private static final String CAF_PREFIX = "CAF";
    private static final int DIGITS_CAF = 10;
    private static final int DIGITS_ACCESS_KEY = 8;

    /**
     * The framework's onAttach(Context) also calls this overload when there is a host activity, so
     * registerCallback may run twice with the same object, which only reassigns the field.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        registerCallback(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        registerCallback(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_esat_change_email, container, false);

        final TimestampUrls urls = new TimestampUrls();
        // The privacy-policy URL from TimestampUrls is filled into the detail_link string, which
        // is then parsed as HTML into the link text.
        String strText = getString(R.string.detail_link, urls.getPrivacyPolicy());

        TextView detailsLink = (TextView)contentView.findViewById(R.id.text_change_email_detail_link);
        Spanned spannedText;
        // Below API 24 the single-argument fromHtml is used; from API 24 on, Api24Compat.fromHtmlLegacy is called
        // instead.
        if (Build.VERSION.SDK_INT < 24) {
            spannedText = Html.fromHtml(strText);
        } else {
            spannedText = Api24Compat.fromHtmlLegacy(strText);
        }
        detailsLink.setText(spannedText);
        detailsLink.setMovementMethod(EsatLinkWithFallbackMovementMethod.getInstance());

        setListeners(contentView);

        return contentView;
    }

    @Override
    public void onDetach() {
        // Clearing the callback makes the click listener ignore any click that arrives after
        // detach.
        mCallback = null;

        super.onDetach();
    }

    /**
     * Checks if the CAF number and access key are in an acceptable format
     * @param cafKey CAF number
     * @param accessKey access key
     * @return true if acceptable, false otherwise
     */
    private boolean isInputFormatValid(String cafKey, String accessKey) {
        // Checks run in order and stop at the first failure, so one toast names one problem: for a
        // CAF of "12345" the digits pass but length 5 is not 10, giving error_caf_format, and the
        // access key is never checked.
        int errorMessage;
        if (EsatStringFormatChecker.isBlank(cafKey)) {
            errorMessage = R.string.error_caf_blank;
        } else if (!EsatStringFormatChecker.isNumeric(cafKey)
                || DIGITS_CAF != cafKey.length()) {
            errorMessage = R.string.error_caf_format;
        } else if (EsatStringFormatChecker.isBlank(accessKey)) {
            errorMessage = R.string.error_access_key_blank;
        } else if (!EsatStringFormatChecker.isAlphanumeric(accessKey)
                || DIGITS_ACCESS_KEY != accessKey.length()) {
            errorMessage = R.string.error_access_key_format;
        } else {
            return true;
        }

        // input format wrong, toast textfield specific error
        showToastForWrongFormat(errorMessage);

        return false;
    }

    /**
     * Checks if the mail address is in an acceptable format
     * @param mailAddress e-mail address
     * @return true if acceptable, false otherwise
     */
    private boolean isMailAddressValid(String mailAddress) {
        // Three checks in order: blank, then full-size characters, then any non-ASCII character; a
        // string that passes all three is accepted as it is.
        int errorMessage;
        if (EsatStringFormatChecker.isBlank(mailAddress)) {
            errorMessage = R.string.error_blank_mailaddress_for_toast;
        } else if (EsatStringFormatChecker.isFullSizeCharIncluded(mailAddress)) {
            errorMessage = R.string.error_include_fullsize_char_mailaddress;
        } else if (!EsatStringFormatChecker.isAscii(mailAddress)) {
            errorMessage = R.string.error_not_ascii_mailaddress;
        } else {
            return true;
        }

        // input format wrong, toast textfield specific error
        showToastForWrongFormat(errorMessage);

        return false;
    }

    /**
     * Fails attach with ClassCastException when the host does not implement Callback, so a missing
     * implementation shows up at once rather than on the first click.
     */
    private void registerCallback(Context context) {
        if (!(context instanceof Callback)) {
            throw new ClassCastException("Parent context must implement Callback");
        }

        mCallback = (Callback)context;
    }

    /**
     * One listener instance is shared by all ids in RESOURCES_LISTENER_NEEDED.
     */
    private void setListeners(View container) {
        OnClickListener clickListener = new OnClickListener();
        for (int id : RESOURCES_LISTENER_NEEDED) {
            View v = container.findViewById(id);
            v.setOnClickListener(clickListener);
        }
    }

    private void showToastForWrongFormat(int errorMessageResourceId) {
        // The resolved message is logged even when the fragment has no activity; only the toast is
        // skipped in that case.
        Log.d(LOG_TAG, "wrong format: " + getString(errorMessageResourceId));
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, errorMessageResourceId, Toast.LENGTH_LONG).show();
    }

    /**
     * Click listener for EsatChangeEmailFragment.
     */
    public class OnClickListener implements View.OnClickListener {
        private OnClickListener() {}

        @Override
        public void onClick(View v) {
            if (mCallback == null) {
                return;
            }

            int id = v.getId();
            if (id == R.id.cb_show_accesskey) {
                CheckBox checkBox = (CheckBox)v;

                View rootView = v.getRootView();
                EditText textAccessKey = (EditText)rootView.findViewById(R.id.edit_access_key);
                boolean isChecked = checkBox.isChecked();

                // Only the variation bits change and the class bits are kept: an input type of
                // 0x81 masks to 0x01, then becomes 0x91 when checked or 0x81 when unchecked.
                int inputType = textAccessKey.getInputType();
                // clear the variation bits
                inputType = inputType & ~(Integer.parseInt("FF0", 16));
                if (isChecked) {
                    // visible password
                    inputType = inputType | Integer.parseInt("90", 16);

                } else {
                    // hidden password
                    inputType = inputType | Integer.parseInt("80", 16);
                }
                textAccessKey.setInputType(inputType);

                // set the cursor back to the user-intended position
                textAccessKey.setSelection(
                        textAccessKey.getSelectionStart(), textAccessKey.getSelectionEnd());
            } else if (id == R.id.btn_change_email) {
                // A second tap while a change is running returns before any validation or
                // callback.
                if (mCallback.isChangeEmailInProgress()) {
                    return;
                }

                // Fields are looked up from the clicked view's root, so they must be in the same
                // window as the button.
                View rootView = v.getRootView();
                EditText editCaf = (EditText)rootView.findViewById(R.id.edit_caf);
                EditText editAccessKey = (EditText)rootView.findViewById(R.id.edit_access_key);
                EditText editMailAddress = (EditText)rootView.findViewById(R.id.edit_ma_change_email);
                CheckBox checkBox = (CheckBox)rootView.findViewById(R.id.check_change_email_nttw_dm_agreement);

                String cafKey = editCaf.getText().toString();
                String accessKey = editAccessKey.getText().toString();
                String emailAddress = editMailAddress.getText().toString();

                // The CAF number and key are checked before the address, so at most one toast
                // appears per tap.
                if (!isInputFormatValid(cafKey, accessKey)) {
                    return;
                }
                if (!isMailAddressValid(emailAddress)) {
                    return;
                }

                // Prefixing after validation keeps the 10-digit length check on the digits alone.
                cafKey = CAF_PREFIX + cafKey;

                // The agreement checkbox is passed as its current state; the change proceeds
                // whether or not it is checked.
                mCallback.onChangeEmailClicked(cafKey, accessKey, emailAddress, checkBox.isChecked());
            } else if (id == R.id.btn_cancel_change_email) {
                mCallback.onCancelClicked();
            }
        }
    }
}
