/*
 * Click listener whose onClick does nothing, so clicks on its view cause no action.
 */
package app.antitheft.ui;

import android.view.View;

public final class NoOpClickListener2 implements View.OnClickListener {

    public NoOpClickListener2() {}

    @Override
    public void onClick(View v) {
        // do nothing
    }
}
