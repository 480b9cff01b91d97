package com.pelsavio.tmmssuite.consumer.main.ui;

import app.core.EventBus;

/**
 * Epoxy model holding the click bus and position; clickBus must be non-null.
 */
public final class ClickableSkuModel extends com.airbnb.epoxy.t_2 {
    public final EventBus clickBus;
    public final int position;

    public ClickableSkuModel(EventBus clickBus, int i) {
        com.google.gson.internal.bind.a_2.j(clickBus, "clickBus");
        this.clickBus = clickBus;
        this.position = i;
        i();
    }
}
