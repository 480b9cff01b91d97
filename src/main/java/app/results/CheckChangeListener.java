/*
 * Writes a row's checkbox state into the matching SelectableItem of an UninstallAdapter and then
 * refreshes that adapter. Each getView call makes a new instance bound to that row's position.
 */
package app.results;

import android.widget.CompoundButton;

import java.util.ArrayList;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final /* synthetic */ UninstallAdapter adapter;
    public final /* synthetic */ int position;

    public /* synthetic */ CheckChangeListener(UninstallAdapter uninstallAdapter, int i) {
        this.adapter = uninstallAdapter;
        this.position = i;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        ArrayList arrayList = this.adapter.items;
        int size = arrayList.size();
        int i = this.position;
        // Skips the write when the list has shrunk below the stored position, as happens after a
        // removal.
        if (i < size) {
            ((SelectableItem) arrayList.get(i)).selected = z;
            this.adapter.notifyDataSetChanged();
        }
    }
}
