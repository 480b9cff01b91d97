/*
 * Holds a list position together with the group and the report item placed at that row.
 */
package app.list;

public final class GroupRow {
    public final int position;
    public final ListGroup group;
    public final ReportItem item;

    public GroupRow(int position, ListGroup group, ReportItem item) {
        this.position = position;
        this.group = group;
        this.item = item;
    }
}
