/*
 * Click handler that opens one of four screens, chosen by the type code given at construction.
 */
package app.dorlenor.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelsavio.tmmssuite.consumer.wtp.common.WtpBWListActivity;
import com.pelsavio.tmmssuite.consumer.wtp.common.WtpHistoryActivity;
import com.pelsavio.tmmssuite.consumer.wtp.contentshield.WtpFeedbackActivity;

public final class WtpNavClickListener implements View.OnClickListener {
    public final WtpOptionFragment fragment;
    public final Integer type;

    @Override
    public void onClick(View view) {
        Fragment fragment = this.fragment;
        // type is unboxed by the switch, so it must not be null, and codes outside 0 to 3 do
        // nothing. 0 opens WtpBWListActivity with wtp_list_type 2, 1 opens it with 0, 2 opens
        // WtpHistoryActivity with WtpHistoryType 0, and 3 opens WtpFeedbackActivity.
        switch (type) {
            case 0:
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), WtpBWListActivity.class);
                intent.putExtra("wtp_list_type", 2);
                // Each launch goes through the fragment, so it needs the fragment attached for
                // getActivity to return its host.
                fragment.startActivity(intent);
                return;
            case 1:
                Intent intent2 = new Intent();
                intent2.setClass(fragment.getActivity(), WtpBWListActivity.class);
                intent2.putExtra("wtp_list_type", 0);
                fragment.startActivity(intent2);
                return;
            case 2:
                Intent intent3 = new Intent();
                intent3.setClass(fragment.getActivity(), WtpHistoryActivity.class);
                intent3.putExtra("WtpHistoryType", 0);
                fragment.startActivity(intent3);
                return;
            case 3:
                fragment.startActivity(new Intent(fragment.getActivity(), WtpFeedbackActivity.class));
                return;
            default:
                return;
        }
    }

    public WtpNavClickListener(WtpOptionFragment wtpOptionFragment, Integer num) {
        this.fragment = wtpOptionFragment;
        this.type = num;
    }
}
