/*
 * Shows a retained list of four option rows with codes 0 to 3 and masks it while the protection
 * check is off. onCreate retains the instance and calls EventBus.b().k(this), matched by
 * EventBus.b().m(this) in onDestroy. EV_STATUS_CHANGED events and every onResume run
 * onStatusChanged, which compares the check result with vpnEnabled. The adapter and RecyclerView
 * are built in onCreateView, so onStatusChanged expects a view to exist.
 */
package app.dorlenor.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.callblock.listeners.ListItemAdapter;
import app.core2.AppLogger;
import app.notify.NotifyHelpers;
import eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.wtp.TabEvent;

public class WtpOptionFragment extends Fragment {
    public static final String TAG = app.coroutine.AppScope.logTag(WtpOptionFragment.class);
    public ListItemAdapter adapter;
    public RecyclerView recyclerView;
    public final ArrayList options = new ArrayList();
    /**
     * Starts false and is not seeded, so the first onStatusChanged with the check on refreshes the
     * adapter and clears the mask.
     */
    public boolean vpnEnabled = false;
    public int firstIndex = 0;
    public int secondIndex = 0;

    @Override //androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AppLogger.debugTagged(TAG, "onActivityCreated");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabEvent tabEvent) {
        // Other event names are ignored.
        if (tabEvent.eventName.equals("EV_STATUS_CHANGED")) {
            onStatusChanged();
        }
    }

    @Override //androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
        EventBus.b().k(this);
    }

    @Override //androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppLogger.debugTagged(TAG, "onCreateView");
        View inflate = layoutInflater.inflate(R.layout.wtp_tab_fragment, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.id_child_scroll);
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // options is retained across view recreation, so it is cleared before these four codes are
        // added each time onCreateView runs.
        ArrayList arrayList = this.options;
        arrayList.clear();
        arrayList.add(0);
        arrayList.add(1);
        arrayList.add(2);
        arrayList.add(3);
        FragmentActivity activity = getActivity();
        // Each rebuilt view gets a new adapter over the same options list.
        ListItemAdapter itemsAdapter = new ListItemAdapter(this, activity, R.layout.wtp_option_item, arrayList, 10);
        this.adapter = itemsAdapter;
        this.recyclerView.setAdapter(itemsAdapter);
        return inflate;
    }

    @Override //androidx.fragment.app.Fragment
    public final void onDestroy() {
        super.onDestroy();
        EventBus.b().m(this);
    }

    public final void onStatusChanged() {
        AppLogger.warnTagged(TAG, "onStatusChanged");
        if (NotifyHelpers.canRunFraudCheck() != this.vpnEnabled) {
            AppLogger.errorTagged(TAG, "onStatusChanged, really changed");
            this.vpnEnabled = NotifyHelpers.canRunFraudCheck();
            this.adapter.notifyDataSetChanged();
        }
        // On API 23 and later the mask is set on every call, not only on a change, so a rebuilt
        // view picks up the current state on resume.
        if (Build.VERSION.SDK_INT >= 23) {
            this.recyclerView.setForeground(this.vpnEnabled ? null : getResources().getDrawable(R.drawable.img_disable_mask));
        }
    }

    @Override //androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        onStatusChanged();
    }
}
