/*
 * Shows one error screen whose texts and buttons depend on an error code and a before-login flag,
 * both read from the host's Callback when the view is created. initTexts picks a title and an HTML
 * description for the code, and initButtons makes the matching buttons visible, chains their left
 * and right focus, and wires them to one listener that forwards each press to the Callback. For a
 * code neither method knows, both log an error, the layout's own texts stay and no button is
 * revealed or wired. The host activity must implement Callback, and clicks after detach are
 * ignored.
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
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.internal.common.Api24Compat;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatLinkWithFallbackMovementMethod;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.LogTag;

/**
 * The fragment to display errors.
 */
public class EsatErrorFragment extends Fragment {
    /**
     * Callback that a parent context need implements.
     */
    public interface Callback {

        /**
         * Called when a login button is clicked.
         */
        void onLogIn();

        /**
         * Called when a retry status list button is clicked.
         */
        void onRetryStatusList();

        /**
         * Called when a status list button is clicked.
         */
        void onUpdateStatusList();

        /**
         * Called when a close button is clicked.
         */
        void onClose();

        /**
         * @return true if this error occurred before login.
         */
        boolean isBeforeLogIn();

        /**
         * get the error code.
         */
        int getErrorCode();
    }

    private static final String LOG_TAG = LogTag.of(EsatErrorFragment.class);

    /**
     * Button sets, each listed in left-to-right focus order; initButtons only makes listed buttons
     * visible and never hides the others.
     */
    private static final int[] BUTTONS_CLOSE = new int[] {
            R.id.btn_error_close,
    };

    private static final int[] BUTTONS_LOGIN_AND_CLOSE = new int[] {
            R.id.btn_error_login,
            R.id.btn_error_close,
    };

    private static final int[] BUTTONS_STATUS_AND_CLOSE = new int[] {
            R.id.btn_error_status_list,
            R.id.btn_error_close,
    };

    /**
     * The only set without a close button; it pairs retry with the status-list button.
     */
    private static final int[] BUTTONS_RETRY_AND_STATUS = new int[] {
            R.id.btn_error_retry_status_list,
            R.id.btn_error_status_list,
    };

    private static final int[] BUTTONS_STATUS = new int[] {
            R.id.btn_error_status_list,
    };

    private Callback mCallback;

    /**
     * As with onAttach(Context), registration may repeat with the same host and then only
     * reassigns mCallback.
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

    /**
     * Codes 1001 and 1008 are tested before the switch and get only a close button; the switch
     * covers the rest, and an unknown code leaves resourceIds empty so no button is shown or
     * wired.
     */
    private void initButtons(View contentView, int errorCode, boolean beforeLogIn) {
        int[] resourceIds = new int[0];

        if (errorCode == 1001
            || errorCode == 1008) {
            resourceIds = BUTTONS_CLOSE;
        } else {
            switch (errorCode) {
                case 93010003:
                case 93010004:
                    resourceIds = BUTTONS_STATUS_AND_CLOSE;
                    break;

                case 93010000:
                case 93010005:
                case 93010006:
                case 93010007:
                case 93010008:
                    resourceIds = BUTTONS_CLOSE;
                    break;

                case 93010002:
                    resourceIds = BUTTONS_CLOSE;
                    break;

                case 93010001:
                case 93010009:
                    // For these two codes a login button is offered only before login; after login
                    // the screen offers just close.
                    if (beforeLogIn) {
                        resourceIds = BUTTONS_LOGIN_AND_CLOSE;
                    } else {
                        resourceIds = BUTTONS_CLOSE;
                    }
                    break;

                case -1003:
                    resourceIds = BUTTONS_STATUS;
                    break;

                case -1001:
                    resourceIds = BUTTONS_CLOSE;
                    break;

                case -1002:
                    resourceIds = BUTTONS_RETRY_AND_STATUS;
                    break;

                default:
                    Log.e(LOG_TAG, "Unknown error code");
                    break;
            }
        }

        // Walks the set once, linking each button to the one before it: with
        // BUTTONS_LOGIN_AND_CLOSE, close gets login as its left focus and login gets close as its
        // right; the first button gets no left link.
        int idBack = 0;
        View viewBack = null;
        ButtonListener listenerBack = new ButtonListener();
        for (int idButton: resourceIds) {
            // The cast and the missing null check require every listed id to be a Button in
            // fragment_esat_error.
            Button button = (Button)contentView.findViewById(idButton);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(listenerBack);
            if (idBack != 0 && viewBack != null) {
                button.setNextFocusLeftId(idBack);
                viewBack.setNextFocusRightId(idButton);
            }
            idBack = idButton;
            viewBack = button;
        }
    }

    /**
     * Maps the code to a title and a description string, covering the same codes as initButtons;
     * 93010001 and 93010009 share the before-login description but differ after login.
     */
    private void initTexts(View contentView, int errorCode, boolean beforeLogIn) {
        int titleId = 0;
        int textId = 0;

        if (errorCode == 1001) {
            titleId = R.string.error_code_cannot_connect;
            textId = R.string.error_description_cannot_connect;
        } else if (errorCode == 1008) {
            titleId = R.string.error_code_unknown;
            textId = R.string.error_description_unknown;
        } else {
            switch (errorCode) {
                case 93010002:
                    titleId = R.string.error_code_access_service_decreasing;
                    textId = R.string.error_description_access_service_decreasing;
                    break;

                case 93010004:
                    titleId = R.string.error_code_serial_status;
                    textId = R.string.error_description_serial_status;
                    // Of all the codes, only 93010004 is also logged here as a serial status
                    // error.
                    Log.e(LOG_TAG, "serial status error");
                    break;

                case 93010003:
                    titleId = R.string.error_code_contract_status;
                    textId = R.string.error_description_contract_status;
                    break;

                case 93010005:
                    titleId = R.string.error_code_nickname_input;
                    textId = R.string.error_description_nickname_input;
                    break;

                case 93010006:
                    titleId = R.string.error_code_system_maintenance;
                    textId = R.string.error_description_system_maintenance;
                    break;

                case 93010007:
                    titleId = R.string.error_code_format;
                    textId = R.string.error_description_format;
                    break;

                case 93010008:
                    titleId = R.string.error_code_noprovideing;
                    textId = R.string.error_description_noproviding;
                    break;

                case 93010000:
                    titleId = R.string.error_code_unusual;
                    textId = R.string.error_description_unusual;
                    break;

                case 93010001:
                    titleId = R.string.error_code_access_authentication;
                    textId = beforeLogIn
                            ? R.string.error_description_access_authentication_before_login
                            : R.string.error_description_access_authentication;
                    break;

                case 93010009:
                    titleId = R.string.error_code_access_service_contract_not_exists;
                    textId = beforeLogIn
                            ? R.string.error_description_access_authentication_before_login
                            : R.string.error_description_access_service_contract_not_exists;
                    break;

                case -1003:
                    titleId = R.string.error_code_serial_check_timeout_retry;
                    textId = R.string.error_description_serial_check_timeout_retry;
                    break;

                case -1001:
                    titleId = R.string.error_code_no_available_serial;
                    textId = R.string.error_description_no_available_serial;
                    break;

                case -1002:
                    titleId = R.string.error_code_serial_check_timeout;
                    textId = R.string.error_description_serial_check_timeout;
                    break;

                // Returning here skips the view updates, so an unknown code keeps the layout's own
                // texts.
                default:
                    Log.e(LOG_TAG, "Unknown error code");
                    return;
            }
        }

        TextView errorCodeView = (TextView)contentView.findViewById(R.id.text_error_code);
        // The title is set from a resource id; the description below is parsed as HTML so it can
        // carry links.
        errorCodeView.setText(titleId);

        TextView descriptionView = (TextView)contentView.findViewById(R.id.text_error_description);

        String strText = getString(textId);
        Spanned spannedText;
        // Same version split as in the change e-mail screen: the single-argument fromHtml below
        // API 24, Api24Compat.fromHtmlLegacy from API 24 on.
        if (Build.VERSION.SDK_INT < 24) {
            spannedText = Html.fromHtml(strText);
        } else {
            spannedText = Api24Compat.fromHtmlLegacy(strText);
        }
        descriptionView.setText(spannedText);
        descriptionView.setMovementMethod(EsatLinkWithFallbackMovementMethod.getInstance());
    }

    /**
     * Throws ClassCastException at attach when the host lacks Callback, so a host without the
     * interface fails there rather than when the view is built.
     */
    private void registerCallback(Context context) {
        if (!(context instanceof Callback)) {
            throw new ClassCastException("Parent context must implement Callback");
        }

        mCallback = (Callback)context;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_esat_error, container, false);

        // Without a callback there is no error code, so the bare layout is returned with no texts
        // set and no buttons revealed.
        if (mCallback == null) {
            return contentView;
        }

        // The code and flag are read once here; a later change in the host shows only when the
        // view is created again.
        int errorCode = mCallback.getErrorCode();
        boolean beforeLogIn = mCallback.isBeforeLogIn();
        initTexts(contentView, errorCode, beforeLogIn);
        initButtons(contentView, errorCode, beforeLogIn);

        return contentView;
    }

    @Override
    public void onDetach() {
        // After this the ButtonListener drops clicks, since it checks for a null callback.
        mCallback = null;

        super.onDetach();
    }

    /**
     * The listener for button.
     */
    public class ButtonListener implements View.OnClickListener {
        /**
         * Private, so only this fragment creates listeners; initButtons uses a single instance for
         * all its buttons.
         */
        private ButtonListener() {}

        @Override
        public void onClick(View v) {
            if (mCallback == null) {
                return;
            }

            // Each id maps to one callback; a click from any other view does nothing.
            int id = v.getId();
            if (id == R.id.btn_error_login) {
                mCallback.onLogIn();
            } else if (id == R.id.btn_error_retry_status_list) {
                mCallback.onRetryStatusList();
            } else if (id == R.id.btn_error_status_list) {
                mCallback.onUpdateStatusList();
            } else if (id == R.id.btn_error_close) {
                mCallback.onClose();
            }
        }
    }
}
