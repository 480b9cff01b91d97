/*
 * Turns a list of SecuritySerial objects into rows for a list view that inflates
 * R.layout.esat_serial_contents, one row per serial with a title and a value each for serial
 * number, nickname and status. The factory builds the adapter over an empty list and installs a
 * binder that renders the status cell. updateDataSet later refills that same list in place, so the
 * adapter reads whatever rows updateDataSet last wrote.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.exoplayer2.mediacodec.ColorCompat;
import com.pelsavio.tmmssuite.oem.nttw.esat.R;
import com.pelsavio.tmmssuite.oem.nttw.esat.R.ResourceIds;
import com.pelsavio.tmmssuite.oem.nttw.esat.models.SecuritySerial;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The adapter of serials for ESAT.
 */
public class EsatSerialListAdapter extends SimpleAdapter {
    private static final String LOG_TAG = LogTag.of(EsatSerialListAdapter.class);

    private static final String KEY_SERIAL_NUMBER_TITLE = "serial_number_title";
    private static final String KEY_SERIAL_NUMBER = "serial_number";
    private static final String KEY_NICKNAME_TITLE = "nickname_title";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_STATUS_TITLE = "status_title";
    private static final String KEY_STATUS = "status";

    /**
     * FROM and TO pair by position: the value under the i-th key of a row map is shown in the view
     * with the i-th id, so both arrays must keep the same order and length.
     */
    private static final String[] FROM = new String[] {
            KEY_SERIAL_NUMBER_TITLE, KEY_SERIAL_NUMBER,
            KEY_NICKNAME_TITLE, KEY_NICKNAME,
            KEY_STATUS_TITLE, KEY_STATUS
    };
    private static final int[] TO = new int[] {
            ResourceIds.text_serial_number,
            ResourceIds.text_serial_number_value,
            ResourceIds.text_nickname,
            ResourceIds.text_nickname_value,
            ResourceIds.text_serial_status,
            ResourceIds.text_serial_status_value
    };

    /**
     * The same list object handed to SimpleAdapter, so changing its contents changes the rows the
     * adapter reads.
     */
    private final ArrayList<HashMap<String, String>> mSerialList;
    /**
     * Title strings, read once in the constructor and copied into every row map.
     */
    private final String mSerialNumber;
    private final String mNickName;
    private final String mStatus;

    public static EsatSerialListAdapter newInstanceWithEmptyDataSet(Context activityContext) {
        EsatSerialListAdapter adapter = new EsatSerialListAdapter(activityContext, new ArrayList<HashMap<String, String>>());
        final Resources resources = activityContext.getResources();

        // Only the status value view is handled here; returning false for every other view lets
        // SimpleAdapter bind its text the default way.
        adapter.setViewBinder(new ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view.getId() == ResourceIds.text_serial_status_value) {
                    TextView statusTextView = (TextView) view;
                    // data is the enum name written by updateDataSet, so valueOf turns it back
                    // into the constant; any other string makes valueOf throw
                    // IllegalArgumentException.
                    SecuritySerial.SerialStatus status = SecuritySerial.SerialStatus.valueOf((String)data);
                    statusTextView.setText(status.getTextId());

                    int colorId = status.getColorId();
                    // Below API level M the single-argument Resources.getColor is used, and from M
                    // on ColorCompat resolves the id; the resulting color fills the status view's
                    // background.
                    int textColor = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                            ? resources.getColor(colorId)
                            : ColorCompat.getColor(resources, colorId);
                    statusTextView.setBackgroundColor(textColor);
                    // Returning true tells SimpleAdapter the view is already bound, so it does not
                    // overwrite the status text with the raw enum name.
                    return true;

                } else {
                    return false;
                }
            }
        });

        return adapter;
    }

    private EsatSerialListAdapter(Context activityContext, ArrayList<HashMap<String, String>> serialList) {
        super(activityContext, serialList, R.layout.esat_serial_contents, FROM, TO);
        mSerialList = serialList;

        mSerialNumber = activityContext.getString(R.string.esat_serial_number);
        mNickName = activityContext.getString(R.string.nick_name);
        mStatus = activityContext.getString(R.string.serial_status);
    }

    public void updateDataSet(ArrayList<SecuritySerial> serials) {
        // The list is cleared before the null check, so a null argument leaves the adapter with no
        // rows.
        mSerialList.clear();
        if (serials == null) {
            Log.e(LOG_TAG, "given data set is null");
            return;
        }

        for (SecuritySerial serial : serials) {
            // Serials with unknown status are dropped: given three serials, one of them unknown,
            // two rows result.
            if (SecuritySerial.SerialStatus.SERIAL_STATUS_UNKNOWN == serial.serialStatus) {
                Log.e(LOG_TAG, "invalid serial status: " + serial.serialID + ", " + serial.nickName);
                continue;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put(KEY_SERIAL_NUMBER_TITLE, mSerialNumber);
            map.put(KEY_SERIAL_NUMBER, serial.serialID);
            map.put(KEY_NICKNAME_TITLE, mNickName);
            map.put(KEY_NICKNAME, serial.nickName);
            map.put(KEY_STATUS_TITLE, mStatus);
            // The enum name, not display text, is stored; the view binder converts it back to a
            // text resource and a color.
            map.put(KEY_STATUS, serial.serialStatus.name());
            mSerialList.add(map);
        }
    }
}
