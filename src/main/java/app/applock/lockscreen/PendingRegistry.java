package app.applock.lockscreen;

import java.util.ArrayList;

/**
 * Process-wide shared lists. Access is not synchronized here.
 */
public abstract class PendingRegistry {
    public static final ArrayList items = new ArrayList<>();
    public static final ArrayList queue = new ArrayList<>();
    // Names the callers use for the same lists: items holds the parental control screens,
    // queue the anti-theft ones.
    public static final ArrayList<String> pendingLockPackages = items;
    public static final ArrayList<String> parentalControlTargets = items;
    public static final ArrayList<String> pendingLockPackages2 = queue;
    public static final ArrayList<String> antiTheftTargets = queue;
}
