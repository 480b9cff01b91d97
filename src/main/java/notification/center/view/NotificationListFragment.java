package notification.center.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import report.detail.EvriVoAdapter;

/**
 * One tab of the notification centre: the rows (month headers and notifications) of one card
 * type, shown in a list; the activity hands it new rows with setItems.
 */
public final class NotificationListFragment extends Fragment {
    public final EvriVoAdapter adapter = new EvriVoAdapter(this);
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        recyclerView = list;
        return list;
    }

    /** Shows these rows in place of the current ones. */
    public final void setItems(ArrayList rows) {
        adapter.items = rows;
        adapter.notifyDataSetChanged();
    }
}
