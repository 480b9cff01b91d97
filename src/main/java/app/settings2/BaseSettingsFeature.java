package app.settings2;

public abstract class BaseSettingsFeature implements AppListAdapter {
    public abstract boolean isActive();

    public abstract float getLevel();

    public abstract void onApply();

    public abstract int getMode();

    /**
     * prepare runs before onApply on every apply, so subclasses can rely on that setup being done.
     */
    public final void applyState() {
        prepare();
        onApply();
    }
}
