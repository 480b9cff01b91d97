/*
 * Runs a normal install: it shows the serial ID, fills in an editable nickname and mail address,
 * and sends the entered values and two agreement checkbox states to the host. The host implements
 * Callback, which is registered on attach and cleared on detach. onCreateView fills the texts from
 * getSerialInfo first and then attaches one shared OnClickListener to the install and cancel
 * buttons, which dispatches by view ID. Install taps are ignored while an installation is running.
 * Cancel is forwarded whenever a callback is set. A privacy-policy link is rendered from an HTML
 * string.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.internal.common.Api24Compat;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SecuritySerial;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatLinkWithFallbackMovementMethod;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.EsatStringFormatChecker;
import com.pelsavio.tmmssuite.oem.nttw.esat.util.TimestampUrls;

/**
 * Fragment shows normal installation flow.
 */

public class EsatNormalInstallFragment extends Fragment {

    private Callback mCallback;

    /**
     * IDs that receive the shared click listener; each must exist in the layout, or setListeners
     * fails on a null view.
     */
    private final int[] RESOURCES_LISTENER_NEEDED
        = {R.ResourceIds.btn_install_normal_install, R.ResourceIds.btn_cancel_normal_install};

    /**
     * Assigned in setTexts only when a serial is available; the click handler looks the field up
     * again instead of using this.
     */
    private EditText mEditNickName;

    private EditText mEditMailAddress;


    public interface Callback {
        boolean isInstallationInProgress();

        SecuritySerial getSerialInfo();

        void onInstallClicked(
            String nickName,
            String mailAddress,
            boolean nttwDmChecked,
            boolean deviceInfoChecked);

        void onCancelClicked();
    }

    /**
     * Handles both buttons by comparing the tapped view's ID, doing nothing while detached.
     */
    public class OnClickListener implements View.OnClickListener {
        private OnClickListener() {
        }

        @Override
        public void onClick(View v) {
            if (mCallback == null) {
                return;
            }

            int id = v.getId();

            if (id == R.ResourceIds.btn_install_normal_install) {
                if (mCallback.isInstallationInProgress()) {
                    return;
                }

                // The fields are found from the window's root view, so the first view with each ID
                // anywhere in that hierarchy is the one read.
                View view = v.getRootView();
                EditText editNickName = (EditText) view.findViewById(R.ResourceIds.edit_nn_normal_install);
                EditText editMailAddress = (EditText) view.findViewById(R.ResourceIds.edit_ma_normal_install);
                CheckBox checkNttwDM = (CheckBox) view.findViewById(R.ResourceIds.check_nttw_dm_agreement);
                CheckBox checkDeviceInfo = (CheckBox) view.findViewById(R.ResourceIds.check_device_info_agreement);

                // Values are passed as typed, with no format checks in this class.
                mCallback.onInstallClicked(
                    editNickName.getText().toString(),
                    editMailAddress.getText().toString(),
                    checkNttwDM.isChecked(),
                    checkDeviceInfo.isChecked());
            } else if (id == R.ResourceIds.btn_cancel_normal_install) {
                mCallback.onCancelClicked();
            }
        }
    }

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
    public void onDetach() {
        mCallback = null;

        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_esat_normal_install, container, false);

        setTexts(view);

        setListeners(view);

        return view;
    }

    private void registerCallback(Context context) {
        if (!(context instanceof Callback)) {
            throw new ClassCastException("Parent context must implement Callback");
        }

        mCallback = (Callback) context;
    }

    /**
     * One listener instance serves every ID in RESOURCES_LISTENER_NEEDED.
     */
    private void setListeners(View view) {
        OnClickListener onClickListener = new OnClickListener();

        for (int id : RESOURCES_LISTENER_NEEDED) {
            view.findViewById(id).setOnClickListener(onClickListener);
        }
    }

    /**
     * Returns early when there is no callback or serial, which leaves the layout defaults, the
     * detail link unset and both edit fields null.
     */
    private void setTexts(View view) {
        if (mCallback == null) {
            return;
        }

        SecuritySerial serial = mCallback.getSerialInfo();

        if (serial == null) {
            return;
        }

        TextView textSN = (TextView) view.findViewById(R.ResourceIds.text_sn_value_normal_install);
        textSN.setText(serial.serialID);

        mEditNickName = (EditText) view.findViewById(R.ResourceIds.edit_nn_normal_install);

        // A blank stored nickname is replaced with the device model name as the suggested default.
        if (EsatStringFormatChecker.isBlank(serial.nickName)) {
            mEditNickName.setText(Build.MODEL);
        } else {
            mEditNickName.setText(serial.nickName);
        }

        mEditMailAddress = (EditText) view.findViewById(R.ResourceIds.edit_ma_normal_install);
        mEditMailAddress.setText(serial.mailAddressSN);

        // Puts the privacy-policy URL into the detail_link format string, whose result is then
        // parsed as HTML.
        String linkedContent = getString(R.string.detail_link, new TimestampUrls().getPrivacyPolicy());
        TextView detailText = (TextView) view.findViewById(R.ResourceIds.text_detail_link);

        // The one-argument Html.fromHtml is used before Android N; from N onward the Api24Compat
        // helper is called instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            detailText.setText(Html.fromHtml(linkedContent));
        } else {
            detailText.setText(Api24Compat.fromHtmlLegacy(linkedContent));
        }

        // Makes the link in the rendered HTML respond to taps.
        detailText.setMovementMethod(EsatLinkWithFallbackMovementMethod.getInstance());
    }
}
