/*
 * Holder for the list header row: findViews finds the header TextView by id and stores it in
 * headerText, which stays null until that call.
 */
package app.cydato;

import android.view.View;
import android.widget.TextView;

import com.airbnb.epoxy.AppEpoxyHolder;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class MitaRixHeaderHolder extends AppEpoxyHolder {
    public TextView headerText;

    @Override
    public final void findViews(View itemView) {
        com.google.gson.internal.bind.RuntimeHelpers.j(itemView, "itemView");
        View headerView = itemView.findViewById(R.id.things_to_fix_header_text);
        com.google.gson.internal.bind.RuntimeHelpers.i(headerView, "itemView.findViewById(R.…hings_to_fix_header_text)");
        this.headerText = (TextView) headerView;
    }
}
