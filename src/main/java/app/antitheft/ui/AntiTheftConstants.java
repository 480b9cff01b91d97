package app.antitheft.ui;

import support.IndexedAction;

public abstract class AntiTheftConstants {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        new IndexedAction(1);
    }
}
