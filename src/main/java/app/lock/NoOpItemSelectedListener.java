/*
 * Adapter view selection listener whose two callbacks ignore their arguments, so selecting an item
 * or clearing the selection does nothing.
 */
package app.lock;

import android.view.View;
import android.widget.AdapterView;

/**
 * No-op item selection listener.
 */
public final class NoOpItemSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
