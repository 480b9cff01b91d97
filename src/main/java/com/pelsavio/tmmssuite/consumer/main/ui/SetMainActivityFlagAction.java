/*
 * A Kotlin Function0 callback that sets menuFlagE on its MainActivity and returns the unit value.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import runtime.UnitValue;

import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import kotlin.jvm.functions.Function0;

public final class SetMainActivityFlagAction implements Function0 {
    public final TrackedActivity activity;

    @Override
    public final Object invoke() {
        ((MainActivity) this.activity).menuFlagE = true;
        return UnitValue.INSTANCE;
    }

    public SetMainActivityFlagAction(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
