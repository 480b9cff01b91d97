package mitarix;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import functions.SuspendFunction2;

public final class DisplayConfig {
    public String subtitle;
    public String title;

    /**
     * The fields start visible, with the icon hidden and a progress limit of 100.
     */
    public boolean visible = true;
    public boolean visibleIcon = false;
    public int iconRes = R.drawable.logo_tmms_48;
    public String message;
    public boolean dismissible;
    public float maxProgress = 100.0f;
    public String actionLabel;
    public boolean cancelable;
    public SuspendFunction2 icon;
    public SuspendFunction2 secondaryIcon;
    /** Stable id of the item in the things-to-fix list (the list model id). */
    public String key;
    /** The item's fix needs a valid licence; with an expired one it is listed as expired. */
    public boolean needsLicense;
}
