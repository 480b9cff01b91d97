package actions;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsavio.billingsecurity.ui.EvriVoLaunchingActivity;

import app.constants2.AppEntry;
import app.evrivo.AppListAdapter;
import app.evrivo.LauncherFragment;
import app.list.ItemListener;

/**
 * Taps on the apps of a pay guard launcher card (kind 29). In the card's edit mode a tap selects
 * or unselects the app; otherwise the app is opened through the protected launch screen
 * (EvriVoLaunchingActivity checks the Wi-Fi, the device and the app first).
 */
public final class CardClickListener implements ItemListener {
    public final LauncherFragment fragment;
    public final int kind;

    public CardClickListener(LauncherFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, Object item, int position) {
        if (!(item instanceof AppEntry)) {
            return;
        }
        AppEntry entry = (AppEntry) item;
        RecyclerView.Adapter<?> adapter = parent instanceof RecyclerView ? ((RecyclerView) parent).getAdapter() : null;
        if (adapter instanceof AppListAdapter && ((AppListAdapter) adapter).checkMode) {
            entry.selected = !entry.selected;
            adapter.notifyItemChanged(position);
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        EvriVoLaunchingActivity.packageName = entry.packageName;
        EvriVoLaunchingActivity.appIconDrawable = entry.icon;
        activity.startActivity(new Intent(activity, EvriVoLaunchingActivity.class));
    }

    @Override
    public boolean onItemLongClick(View view, Object item, int position) {
        return false;
    }
}
