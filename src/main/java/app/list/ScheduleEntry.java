/*
 * Holds an id, kind, time and title. The constructor takes time before title, unlike the field
 * order.
 */
package app.list;

public final class ScheduleEntry {
    public final int id;
    public final int kind;
    public final String title;
    public final long time;

    public ScheduleEntry(int id, int kind, long time, String title) {
        this.id = id;
        this.kind = kind;
        this.title = title;
        this.time = time;
    }
}
