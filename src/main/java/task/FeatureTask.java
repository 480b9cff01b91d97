package task;

/**
 * The remote wipe's request (the WIPE command's BooleanHolder): whether lost-device premium is
 * active, which the wipe task (app.task2.TaskRunner 10) requires before it wipes.
 */
public final class FeatureTask {
    public final boolean enabled;

    public FeatureTask(boolean enabled) {
        this.enabled = enabled;
    }
}
