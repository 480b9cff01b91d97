/*
 * A list screen shows the app's version information as key/value rows sorted by key. onCreate
 * turns off pull-to-refresh and load-more, then builds an adapter on the shared log-item layout.
 * It reads the version map from SysContextProvider, converts each entry into a VersionItem in key
 * order and hands the list to the adapter. The data is filled in at creation rather than through
 * loadData.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.os.Bundle;
import android.view.View;

import com.pelsavio.android.base.log.Logger;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.SysContextProvider;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.BaseListActivity;
import com.pelsavio.uicomponent.BaseRecyclerAdapter;
import com.pelsavio.uicomponent.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class VersionActivity extends BaseListActivity<VersionItem>  {

    @Override
    protected void initView() {

    }

    @Override
    protected void onItemClick(Object item) {

    }

    @Override
    protected void onItemLongClick(Object item) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initActionBar() {
        Logger.info("VersionActivity", "initActionBar()");
        // The action bar title comes from the app-info string resource.
        this.getSupportActionBar().setTitle(R.string.key_app_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("VersionActivity", "onCreate()");
        super.onCreate(savedInstanceState);
        // The list is loaded once from an in-memory map, so refresh and paging are turned off.
        setRefreshEnabled(false);
        setLoadMoreEnabled(false);

        BaseRecyclerAdapter<VersionItem> adapter = new BaseRecyclerAdapter<VersionItem>(this, R.layout.base_log_item) {
            @Override
            public void convert(BaseViewHolder holder, VersionItem item, List<Object> payloads) {
                VersionActivity.this.bindItemListeners(holder, item);
                // The layout's second top-row text is hidden; the key goes in the first row's left
                // text and the value in the second row's left text.
                holder.setVisibility(R.id.base_tv_12, View.GONE);

                holder.setText(R.id.base_tv_11, item.key);
                holder.setText(R.id.base_tv_21, item.value);
            }
        };
        List<VersionItem> versionItems = new ArrayList<>();
        HashMap<String, String> listVersions = SysContextProvider.get(AppKeys.KEY_VERSION_INFO);
        // Sorted by key
        Set<String> keys = new TreeSet<String>(listVersions.keySet());
        // The TreeSet puts the keys in natural String order, so a map with keys "b" and "a" yields
        // rows for "a" then "b". Map keys cannot repeat, so there is one row per entry.
        for (String key : keys) {
            VersionItem item = new VersionItem(key, listVersions.get(key));
            versionItems.add(item);
        }
        // setData runs before setAdapter, so the list has its rows when it is first attached.
        adapter.setData(versionItems);

        setAdapter(adapter);


    }

}
