package com.pelsavio.tmmssuite.consumer.main.ui.permissions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apkmanager.DispatchClickListener;
import app.permissions.ItemClickHandler;
import app.permissions.PermissionsHolder;
import app.permissions2.PermissionStatus;

/**
 * One permission group row of the combo permissions list: its title, its description and its
 * state. A tap (DispatchClickListener kind 19) hands the row's permission key (the group's item
 * id) to clickHandler's listener; a row without a handler or listener ignores taps.
 */
public final class ComboPermissionItemView extends LinearLayout {
    public ItemClickHandler clickHandler;
    public String permissionKey;
    public String title;
    public String description;
    public PermissionStatus status;
    private final TextView titleView;
    private final TextView descriptionView;

    public ComboPermissionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextSize(16);
        descriptionView = new TextView(context);
        addView(titleView);
        addView(descriptionView);
        setOnClickListener(new DispatchClickListener(this, 19));
    }

    public final void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public final void setDescription(String description) {
        this.description = description;
        descriptionView.setText(description);
    }

    /** The group's item id, passed to the listener on a tap. */
    public final void setItemId(String itemId) {
        this.permissionKey = itemId;
    }

    /** A granted group is shown activated. */
    public final void setStatus(PermissionStatus status) {
        this.status = status;
        setActivated(status == PermissionStatus.GRANTED);
    }

    /** Taps go to the holder's checker; null clears the handler. */
    public final void setClicker(PermissionsHolder holder) {
        this.clickHandler = holder != null ? new ItemClickHandler(holder.checker) : null;
    }
}
