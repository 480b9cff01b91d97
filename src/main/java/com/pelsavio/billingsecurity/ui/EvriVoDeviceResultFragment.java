/*
 * Shows one device status item. Its three bound views are set in onActivityCreated from
 * BillingStatusChecker.checkDevice: either a warning icon, risk text and a visible hint, or a
 * check icon, normal text and a hidden hint. The fragment instance is retained while its view is
 * rebuilt, so the check runs again each time the view and activity are set up.
 */
package com.pelsavio.billingsecurity.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.billingsecurity.util.BillingStatusChecker;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.util.LogTagUtil;

public class EvriVoDeviceResultFragment extends Fragment {
    private static final String logTag = LogTagUtil.makeLogTag(EvriVoDeviceResultFragment.class);

    @BindView(R.id.iv_device_result_status)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_device_result_desc)
    TextView tvDeviceDesc;
    @BindView(R.id.tv_device_desc)
    TextView tvDeviceHint;

    private Unbinder unbinder;

    public EvriVoDeviceResultFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.evrivo_result_device, container, false);
        // The returned Unbinder is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        Logger.debug(logTag, "onDestroyView");
        super.onDestroyView();
        // From here the three view fields are null until onCreateView binds a new view.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(logTag, "onActivityCreated");

        // onActivityCreated follows onCreateView, so the bound views exist here.
        if (!BillingStatusChecker.checkDevice()) {
            ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_exclamation));
            tvDeviceDesc.setText(R.string.evrivo_device_risk_desc);
            tvDeviceHint.setVisibility(View.VISIBLE);
        } else {
            ivDeviceIcon.setImageDrawable(getResources().getDrawable(R.drawable.ico_item_check));
            tvDeviceDesc.setText(R.string.evrivo_device_normal_desc);
            tvDeviceHint.setVisibility(View.GONE);
        }
    }


    /**
     * Adds nothing beyond the superclass resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
