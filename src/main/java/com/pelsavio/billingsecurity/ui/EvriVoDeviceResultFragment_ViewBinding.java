/*
 * Fills EvriVoDeviceResultFragment's icon, description and hint fields from the view by id, and
 * clears them again in unbind; there are no click listeners to attach or remove.
 */
package com.pelsavio.billingsecurity.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public class EvriVoDeviceResultFragment_ViewBinding implements Unbinder {
    private EvriVoDeviceResultFragment target;

    public EvriVoDeviceResultFragment_ViewBinding(EvriVoDeviceResultFragment target, View source) {
        this.target = target;

        // Each lookup throws with the quoted field name if the id is missing or the view is not of
        // the given class.
        target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_result_status, "field 'ivDeviceIcon'", ImageView.class);
        target.tvDeviceDesc = Utils.findRequiredViewAsType(source, R.id.tv_device_result_desc, "field 'tvDeviceDesc'", TextView.class);
        target.tvDeviceHint = Utils.findRequiredViewAsType(source, R.id.tv_device_desc, "field 'tvDeviceHint'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EvriVoDeviceResultFragment target = this.target;
        // Only one unbind per binding is allowed, and a second throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivDeviceIcon = null;
        target.tvDeviceDesc = null;
        target.tvDeviceHint = null;
    }
}
