package app.applock.lockscreen;

import java.util.ArrayList;

/**
 * Process-wide shared lists. Access is not synchronized here.
 */
public abstract class PendingRegistry {
    public static final ArrayList items = new ArrayList<>();
    public static final ArrayList queue = new ArrayList<>();
}
