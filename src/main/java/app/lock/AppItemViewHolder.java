/*
 * Epoxy holder for an app list row. findViews looks up the row container, icon, name and
 * locked-mark views by id, casts each into its public field, and precomputes an icon size. Callers
 * must run findViews before reading any field; until then the view fields are null and iconSize is
 * 0.
 */
package app.lock;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.tracker.TrackerUtils;

/**
 * Holds the views of an app list item.
 */
public final class AppItemViewHolder extends com.airbnb.epoxy.AppEpoxyHolder {
    public View layoutItem;
    public ImageView appIcon;
    public TextView appName;
    public ImageView lockedMark;
    /**
     * Set only by findViews, and 0 until it has run.
     */
    public float iconSize;

    @Override
    public void findViews(View itemView) {
        RuntimeHelpers.j(itemView, "itemView");
        Context context = itemView.getContext();
        RuntimeHelpers.i(context, "itemView.context");
        // The dpToPx value for 70 dp is scaled to 70 percent; if it returns 210, iconSize becomes
        // 147.
        iconSize = TrackerUtils.dpToPx(context, 70.0f) * 0.7f;
        View appIconView = itemView.findViewById(R.id.iv_app_icon);
        RuntimeHelpers.i(appIconView, "itemView.findViewById(R.id.iv_app_icon)");
        // The cast assumes iv_app_icon is an ImageView in the item layout; any other view type
        // throws ClassCastException here.
        appIcon = (ImageView) appIconView;
        View appNameView = itemView.findViewById(R.id.tv_app_name);
        RuntimeHelpers.i(appNameView, "itemView.findViewById(R.id.tv_app_name)");
        appName = (TextView) appNameView;
        View lockedMarkView = itemView.findViewById(R.id.iv_locked_mark);
        RuntimeHelpers.i(lockedMarkView, "itemView.findViewById(R.id.iv_locked_mark)");
        lockedMark = (ImageView) lockedMarkView;
        View layoutItemView = itemView.findViewById(R.id.layout_item);
        RuntimeHelpers.i(layoutItemView, "itemView.findViewById(R.id.layout_item)");
        layoutItem = layoutItemView;
    }

}
