/*
 * Runs an overwrite install: it shows an existing serial's ID, nickname and mail address as
 * read-only text and lets the user confirm or cancel. The host implements Callback, which is
 * registered on attach and cleared on detach. The texts are filled from getSerialInfo when the
 * view is created. Two separate button handlers then forward to onInstallClicked and
 * onCancelClicked, and the install handler is ignored while an installation is already running.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SecuritySerial;

/**
 * Fragment shows overwrite installation flow.
 */

public class EsatOverwriteInstallFragment extends Fragment {

    public interface Callback {
        boolean isInstallationInProgress();

        SecuritySerial getSerialInfo();

        void onInstallClicked();

        void onCancelClicked();
    }

    /**
     * Null while detached; both button handlers return early in that case.
     */
    private Callback mCallback;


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
        View view = inflater.inflate(R.layout.fragment_esat_overwrite_install, container, false);

        setTexts(view);

        setListeners(view);

        return view;
    }

    /**
     * Throws ClassCastException unless the host implements Callback.
     */
    private void registerCallback(Context context) {
        if (!(context instanceof Callback)) {
            throw new ClassCastException("Parent context must implement Callback");
        }

        mCallback = (Callback) context;
    }

    private void setListeners(View view) {
        Button button = (Button) view.findViewById(R.ResourceIds.btn_install_overwrite_install);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) {
                    return;
                }

                // Prevents a second tap from starting another installation while one is running.
                if (mCallback.isInstallationInProgress()) {
                    return;
                }

                mCallback.onInstallClicked();
            }
        });

        button = (Button) view.findViewById(R.ResourceIds.btn_cancel_overwrite_install);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback == null) {
                    return;
                }

                // Cancel is forwarded even while an installation is in progress.
                mCallback.onCancelClicked();
            }
        });
    }

    /**
     * Leaves the layout text unchanged without a callback or serial; a blank nickname is shown as
     * is, with no fallback to the device model.
     */
    private void setTexts(View view) {
        if (mCallback == null) {
            return;
        }

        SecuritySerial serial = mCallback.getSerialInfo();

        if (serial == null) {
            return;
        }

        TextView text = (TextView) view.findViewById(R.ResourceIds.text_sn_value_overwrite_install);
        text.setText(serial.serialID);

        text = (TextView) view.findViewById(R.ResourceIds.text_nn_value_overwrite_install);
        text.setText(serial.nickName);

        text = (TextView) view.findViewById(R.ResourceIds.text_ma_value_overwrite_install);
        text.setText(serial.mailAddressSN);
    }
}
