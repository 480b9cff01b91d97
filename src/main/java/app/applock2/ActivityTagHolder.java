/*
 * Immutable holder for a single activity name, set when the object is built and never changed
 * afterwards.
 */
package app.applock2;

public final class ActivityTagHolder {
    public final String activityName;

    public ActivityTagHolder(String activityName) {
        this.activityName = activityName;
    }
}
