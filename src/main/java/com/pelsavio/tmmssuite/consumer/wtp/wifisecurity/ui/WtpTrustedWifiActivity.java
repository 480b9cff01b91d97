package com.pelsavio.tmmssuite.consumer.wtp.wifisecurity.ui;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.uicomponent.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

import app.callblock.listeners.ListItemAdapter;
import app.network.NetworkHelper;
import app.runner.TaskRunnable;
import app.wifi3.Entry;
import telnotec.WifiRepository;

/**
 * The Wi-Fi networks the user trusts (the Wi-Fi checker leaves them alone): one row per network
 * with its name and BSSID; a row can be removed, or the whole list.
 */
public class WtpTrustedWifiActivity extends BaseListActivity<Entry> {
    public static final int DEFAULT_VALUE = 0;
    /** ListItemAdapter's view type for trusted networks (any type its other screens don't use). */
    private static final int VIEW_TYPE_TRUSTED_WIFI = 11;

    private final MutableLiveData<List<Entry>> trusted = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAddItemVisible(false);
        setAdapter(new ListItemAdapter(this, this, R.layout.base_log_item, VIEW_TYPE_TRUSTED_WIFI));
        observe(trusted);
    }

    @Override
    public void initViews() {
        // The base layout serves as is.
    }

    private static WifiRepository repository() {
        return (WifiRepository) NetworkHelper.wifiCheckLazy.getValue();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void loadData() {
        new Thread(() -> trusted.postValue((List<Entry>) repository().cache.getAllTrusted()), "TrustedWifiLoad").start();
    }

    @Override
    public void onItemClicked(Object item) {
        // A row has nothing to open; removing is done from the selection mode.
    }

    @Override
    public void deleteItems(Object item) {
        final Entry entry = (Entry) item;
        new Thread(() -> {
            // TaskRunnable's Wi-Fi branch deletes the BSSID's row and drops it from the cache.
            new TaskRunnable(29, repository(), entry.value).run();
            loadData();
        }, "TrustedWifiDelete").start();
    }

    @Override
    public void onDeleteAll() {
        final List<Entry> current = trusted.getValue() == null ? new ArrayList<>() : new ArrayList<>(trusted.getValue());
        new Thread(() -> {
            WifiRepository repository = repository();
            for (Entry entry : current) {
                new TaskRunnable(29, repository, entry.value).run();
            }
            loadData();
        }, "TrustedWifiDeleteAll").start();
    }
}
