/*
 * Holder that keeps no views and only sets the padding of one container from the screen height,
 * using the global app context. Top padding is a tenth of the screen; bottom padding is what
 * remains after 154dp, the status bar, 94dp and twice the top padding. Example: a 2000px screen at
 * density 2 with a 50px status bar gives top 200 and bottom 2000 - 308 - 50 - 188 - 400 = 1054.
 */
package app.cydato;

import android.content.Context;
import android.view.View;

import app.core2.AppGlobals;
import app.icon.DisplayUtils;
import app.system.SystemBars;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class MitaRixAllFixedHolder extends AppEpoxyHolder {
    @Override
    public final void findViews(View itemView) {
        com.google.gson.internal.bind.RuntimeHelpers.j(itemView, "itemView");
        final Context context = AppGlobals.context;
        View container = itemView.findViewById(R.id.things_to_fox_all_fixed_container);
        int topPadding = (int) (DisplayUtils.getScreenHeight(context) * 0.1d);
        container.setPadding(0, topPadding, 0, (DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(context, 154.0f)) - SystemBars.getStatusBarHeight(context) - DisplayUtils.dpToPx(context, 94.0f) - (topPadding * 2));
    }
}
