/*
 * Holder for the expired row: findViews looks up five views by id in the item view and keeps them
 * in fields for binding. The title and description are cast to TextView and the icon to ImageView;
 * the container and how-it-works views stay plain Views. A layout whose views have other types
 * fails with ClassCastException. Extending MitaRixBinder gives this holder the shared bind, but
 * its fields are null until findViews runs.
 */
package app.cydato;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

public final class MitaRixExpiredHolder extends MitaRixBinder {
    public ImageView icon;
    public View container;
    public View howItWorks;
    public TextView desc;
    public TextView title;

    @Override
    public final void findViews(View itemView) {
        com.google.gson.internal.bind.RuntimeHelpers.j(itemView, "itemView");
        View containerView = itemView.findViewById(R.id.holder_things_to_fix_expired_container);
        com.google.gson.internal.bind.RuntimeHelpers.i(containerView, "itemView.findViewById(R.…to_fix_expired_container)");
        this.container = containerView;
        View titleView = itemView.findViewById(R.id.holder_things_to_fix_expired_title);
        com.google.gson.internal.bind.RuntimeHelpers.i(titleView, "itemView.findViewById(R.…ngs_to_fix_expired_title)");
        this.title = (TextView) titleView;
        View descView = itemView.findViewById(R.id.holder_things_to_fix_expired_desc);
        com.google.gson.internal.bind.RuntimeHelpers.i(descView, "itemView.findViewById(R.…ings_to_fix_expired_desc)");
        this.desc = (TextView) descView;
        View iconView = itemView.findViewById(R.id.holder_things_to_fix_expired_icon);
        com.google.gson.internal.bind.RuntimeHelpers.i(iconView, "itemView.findViewById(R.…ings_to_fix_expired_icon)");
        this.icon = (ImageView) iconView;
        View howItWorksView = itemView.findViewById(R.id.holder_things_to_fix_expired_how_it_works);
        com.google.gson.internal.bind.RuntimeHelpers.i(howItWorksView, "itemView.findViewById(R.…fix_expired_how_it_works)");
        this.howItWorks = howItWorksView;
    }
}
