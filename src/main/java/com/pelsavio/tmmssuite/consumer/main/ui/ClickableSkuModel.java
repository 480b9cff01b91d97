/*
 * Holds an event bus and a list position for a clickable item. The constructor passes the bus with
 * its parameter name to a helper, stores both fields, then calls the inherited i().
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import app.core.EventBus;

public final class ClickableSkuModel extends com.airbnb.epoxy.AppEpoxyAdapter {
    public final EventBus clickBus;
    public final int position;

    public ClickableSkuModel(EventBus clickBus, int i) {
        com.google.gson.internal.bind.RuntimeHelpers.j(clickBus, "clickBus");
        this.clickBus = clickBus;
        this.position = i;
        i();
    }
}
