package callback;

import android.view.View;

/** Told when a view is found (or handed over) and when the finder is reset. */
public interface ViewCallback {

    void onView(View view);

    void onReset();
}
