/*
 * Shows the current CAF number and a list of serial entries, both supplied by the host activity.
 * Taps on the update button and on list items are forwarded back to the host. The host must
 * implement Callback, which is registered on attach and read once in onCreateView. If no callback
 * is set when the view is created, the CAF text and list are left unfilled. The update button is
 * still wired, and each tap checks for a callback.
 */
package com.pelsavio.tmmssuite.oem.nttw.esat.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oem.nttw.esat.R;

/**
 * Fragment shows information when installation finished.
 */

public class EsatMainFragment extends Fragment {

    /**
     * Implemented by the hosting activity, which supplies the CAF text and the list adapter and
     * receives list tap arguments unchanged.
     */
    public interface Callback {
        String getCafNumber();

        void onListItemClicked(AdapterView<?> parent, View v, int position, long id);

        void onUpdateClicked(View v);

        SimpleAdapter getListAdapter();
    }

    /**
     * Set in registerCallback; each listener checks it for null before use.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_esat_main, container, false);

        ((Button) view.findViewById(R.ResourceIds.btn_update)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onUpdateClicked(v);
                }
            }
        });

        // The CAF text, the adapter and the item listener are set only when a callback exists at
        // view creation.
        if (mCallback != null) {
            String caf = mCallback.getCafNumber();

            ((TextView) view.findViewById(R.ResourceIds.text_current_caf)).setText(caf);

            ListView list = (ListView) view.findViewById(R.ResourceIds.list_serial_info);
            list.setAdapter(mCallback.getListAdapter());
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (mCallback != null) {
                        mCallback.onListItemClicked(parent, v, position, id);
                    }
                }
            });
        }

        return view;
    }

    /**
     * Throws ClassCastException unless the host implements Callback, so a wrongly hosted fragment
     * fails as soon as it is attached.
     */
    private void registerCallback(Context context) {
        if (!(context instanceof Callback)) {
            throw new ClassCastException("Parent context must implement Callback");
        }

        mCallback = (Callback) context;
    }
}
