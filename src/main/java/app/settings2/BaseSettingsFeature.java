package app.settings2;

public abstract class BaseSettingsFeature {
    public abstract boolean isActive();

    public abstract float getLevel();

    /**
     * Applies the setting. Tasks that name this step execute() (PowerSaveTask) override that one;
     * the others override onApply itself.
     */
    public void onApply() {
        execute();
    }

    /** The apply step under the name some tasks give it; a task overrides one of the two. */
    public void execute() {
    }

    /**
     * Records what the setting was before it is changed, so it can be put back. Tasks name this
     * step saveInitialState() (PowerTask), saveStates() (PowerSaveTask) or restore()
     * (PhoneOnlyItem, which records the setting it stops) and override that one.
     */
    public void prepare() {
        saveInitialState();
        saveStates();
        restore();
    }

    /** See prepare(); overridden by PhoneOnlyItem, which records the radio it turns off. */
    public void restore() {
    }

    /** See prepare(); overridden by tasks that keep their initial state. */
    public void saveInitialState() {
    }

    /** See prepare(); overridden by tasks that keep several states. */
    public void saveStates() {
    }

    /** How long the task waits before it applies, in ms; 0 unless a task says otherwise. */
    public int getDelay() {
        return 0;
    }

    public abstract int getMode();

    /**
     * prepare runs before onApply on every apply, so subclasses can rely on that setup being done.
     */
    public final void applyState() {
        prepare();
        onApply();
    }
}
