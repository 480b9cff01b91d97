/*
 * Lists app entries passed in the starting intent and opens a detail screen for the one tapped.
 * onCreate reads the parcelled list, then setupListView wraps it in an adapter and a click
 * listener that copies the chosen entry's fields into extras. onResume closes the screen whenever
 * the adapter holds no items.
 */
package com.pelsavio.tmmssuite.consumer.scanner.scandevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;
import com.pelsavio.tmmssuite.util.DeviceModelUtils;
import com.pelsavio.tmmssuite.util.LogTagUtil;

import java.util.ArrayList;

@Deprecated
public class UpdateAppResult extends TrackedActivity {

    private static final String TAG = LogTagUtil.getTag(UpdateAppResult.class);

    /**
     * Lets the anonymous click listener use this activity as the intent's context.
     */
    private final Context activity = this;
    private ListView listView = null;
    private UpdateAppListAdapter adapter = null;
    private ArrayList<VirusAppInfo> appList = null;

    private void setupListView() {
        listView = (ListView) findViewById(R.id.listview_update);
        adapter = new UpdateAppListAdapter(appList, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                    int position, long arg3) {
                Intent intent = new Intent(activity, ScanDetailActivity.class);
                // The clicked position indexes appList directly, so the adapter must show items in
                // the same order as this list.
                intent.putExtra("KEY_PACKAGE_NAME", appList.get(position).getPackageName());
                intent.putExtra("KEY_APP_NAME", appList.get(position).getAppName());
                intent.putExtra("KEY_LEAK_BITS", appList.get(position).getLeakBits());
            	intent.putExtra("KEY_FILE_PATH", appList.get(position).getFilePath());
            	intent.putExtra("KEY_TYPE", appList.get(position).getType());
            	intent.putExtra("KEY_VIRUS_TYPE", appList.get(position).getVirusType());
                intent.putExtra("KEY_FROM_UPDATE_LIST", true);
                // Request code 3 is used so the detail screen can return a result to this
                // activity.
                startActivityForResult(intent, 3);

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.update_title);

        DeviceModelUtils.adjustForDevice(this);
        setContentView(R.layout.update_required_app);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The entries arrive as a parcelled list of VirusAppInfo under the key "Update App".
            appList = bundle.getParcelableArrayList("Update App");
        }

        setupListView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (listView != null) {
            listView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on first display and again on return from the detail screen, so an empty list
        // closes the screen instead of showing nothing.
        if (adapter.getCount() == 0) {
            finish();
        }
    }
}
