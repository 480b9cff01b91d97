/*
 * Immutable holder that carries one activity name string, fixed once at construction.
 */
package app.applock2;

public final class ActivityNameHolder {
    public final String activityName;

    public ActivityNameHolder(String activityName) {
        this.activityName = activityName;
    }
}
