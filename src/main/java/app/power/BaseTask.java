/*
 * Abstract base for tasks that act on a target object using a Context. Progress starts at 0 and is
 * what getLevel reports; subclasses raise it as they work.
 */
package app.power;

import android.content.Context;

import app.settings2.BaseSettingsFeature;

public abstract class BaseTask extends BaseSettingsFeature {

    /**
     * getLevel returns this unchanged whatever mode holds.
     */
    public float progress = 0.0f;
    public final Context context;
    public final Object target;
    public final int mode;

    @Override
    public final float getLevel() {
        switch (this.mode) {
            case 0:
                return this.progress;
            default:
                return this.progress;
        }
    }

    @Override
    public int getMode() {
        return 1000;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public BaseTask(Context context, Object target, int mode) {
        super();
        this.mode = mode;
        this.context = context;
        this.target = target;
    }
}
