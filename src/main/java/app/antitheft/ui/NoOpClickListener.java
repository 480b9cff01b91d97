/*
 * Does nothing on click, though attaching it still makes a view clickable.
 */
package app.antitheft.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
