package com.pelsavio.tmmssuite.consumer.license.ui;

import app.core2.TmmsLogger2;
import app.sso.LicenseEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Event-bus collector of InputAKActivity. Kind 0 gets app.sso.LicenseEvent (a licence query has
 * answered): the activation flow itself is driven by InputAKResultReceiver's broadcasts, so the
 * event is only logged here; the stored licence is what the next screen reads.
 */
public final class InputAKEventHandler implements Function1<Object, Unit> {
    public final InputAKActivity activity;
    public final int kind;

    public InputAKEventHandler(InputAKActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object event) {
        if (event instanceof LicenseEvent) {
            TmmsLogger2.debugTagged(InputAKActivity.TAG, "licence event while entering a key: " + event);
        }
        return Unit.INSTANCE;
    }
}
