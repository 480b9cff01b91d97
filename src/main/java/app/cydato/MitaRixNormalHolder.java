/*
 * Holder for the normal fix row: findViews looks up the title, description, icon, main button and
 * ignore button by id and stores them with the types MitaRixBinder.bind expects. The ignore button
 * is kept as a TextView, so any TextView subclass works for it in the layout.
 * MitaRixNormalModel.bindViews reads these fields and refuses to bind if any is still null, so
 * findViews must run first.
 */
package app.cydato;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class MitaRixNormalHolder extends MitaRixBinder {
    public TextView ignoreButton;
    public ImageView icon;
    public Button mainButton;
    public TextView desc;
    public TextView title;

    @Override
    public final void findViews(View itemView) {
        com.google.gson.internal.bind.RuntimeHelpers.j(itemView, "itemView");
        View titleView = itemView.findViewById(R.id.holder_things_to_fix_normal_title);
        com.google.gson.internal.bind.RuntimeHelpers.i(titleView, "itemView.findViewById(R.…ings_to_fix_normal_title)");
        this.title = (TextView) titleView;
        View descView = itemView.findViewById(R.id.holder_things_to_fix_normal_desc);
        com.google.gson.internal.bind.RuntimeHelpers.i(descView, "itemView.findViewById(R.…hings_to_fix_normal_desc)");
        this.desc = (TextView) descView;
        View iconView = itemView.findViewById(R.id.holder_things_to_fix_normal_icon);
        com.google.gson.internal.bind.RuntimeHelpers.i(iconView, "itemView.findViewById(R.…hings_to_fix_normal_icon)");
        this.icon = (ImageView) iconView;
        View mainButtonView = itemView.findViewById(R.id.holder_things_to_fix_normal_main_btn);
        com.google.gson.internal.bind.RuntimeHelpers.i(mainButtonView, "itemView.findViewById(R.…s_to_fix_normal_main_btn)");
        // Cast to Button because bind takes the main button as a Button.
        this.mainButton = (Button) mainButtonView;
        View ignoreButtonView = itemView.findViewById(R.id.holder_things_to_fix_normal_ignore_btn);
        com.google.gson.internal.bind.RuntimeHelpers.i(ignoreButtonView, "itemView.findViewById(R.…to_fix_normal_ignore_btn)");
        this.ignoreButton = (TextView) ignoreButtonView;
    }
}
