/*
 * Fragment that shows the device-integrity part of the scan result. onCreateView inflates the
 * layout and checks that five views exist, keeping the status icon, result text and description
 * for later. onActivityCreated then fills them from the basic-integrity check. The instance is
 * retained across configuration changes, so the fields are set again by each onCreateView.
 */
package app.evrivo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.coroutine.AppScope;
import app.core2.TmmsLogger2;
import app.integrity.IntegrityHelper;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

public class DeviceResultFragment extends Fragment {
    public static final String TAG = AppScope.tagOf(DeviceResultFragment.class);
    public TextView descText;
    public TextView resultText;
    public ImageView statusIcon;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.evrivo_result_device, viewGroup, false);
        // i tracks the ID being checked, so the exception at the end names the first view that was
        // missing; for example, with the icon and relative layout present but no tv_device_desc,
        // it names tv_device_desc.
        int i = R.id.iv_device_result_status;
        ImageView imageView = (ImageView) ViewFinder.findView(R.id.iv_device_result_status, inflate);
        if (imageView != null) {
            i = R.id.rl_device_scan_result;
            RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findView(R.id.rl_device_scan_result, inflate);
            if (relativeLayout != null) {
                i = R.id.tv_device_desc;
                TextView textView = (TextView) ViewFinder.findView(R.id.tv_device_desc, inflate);
                if (textView != null) {
                    i = R.id.tv_device_result_desc;
                    TextView textView2 = (TextView) ViewFinder.findView(R.id.tv_device_result_desc, inflate);
                    if (textView2 != null) {
                        i = R.id.tv_wifi_status_title;
                        TextView textView3 = (TextView) ViewFinder.findView(R.id.tv_wifi_status_title, inflate);
                        if (textView3 != null) {
                            // The relative layout and the Wi-Fi title are only checked for
                            // presence, and the root is cast to LinearLayout, so the layout's root
                            // must be one.
                            LinearLayout linearLayout = (LinearLayout) inflate;
                            this.statusIcon = imageView;
                            this.resultText = textView2;
                            this.descText = textView;
                            return linearLayout;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and getResourceName turns the stored ID into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        TmmsLogger2.debugTagged(TAG, "onActivityCreated");
        // When basic integrity is reported as false, this branch shows the risk icon, the risk
        // text and the description; a true result shows the normal text and hides the description.
        if (!IntegrityHelper.isBasicIntegrity()) {
            this.statusIcon.setImageDrawable(getResources().getDrawable(2131231394));
            this.resultText.setText(R.string.evrivo_device_risk_desc);
            // 0 is View.VISIBLE and 8 is View.GONE, so in the normal case the description takes no
            // space.
            this.descText.setVisibility(0);
            return;
        }
        this.statusIcon.setImageDrawable(getResources().getDrawable(2131231393));
        this.resultText.setText(R.string.evrivo_device_normal_desc);
        this.descText.setVisibility(8);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining keeps this fragment object across activity recreation, so onCreate runs once
        // per instance rather than on each rotation.
        setRetainInstance(true);
    }

    @Override
    public final void onDestroyView() {
        TmmsLogger2.debugTagged(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
