/*
 * Pairs an IssueInfo with its checkbox state, unselected until a row's checkbox changes it.
 */
package app.results;

import app.file.IssueInfo;

public final class SelectableItem {
    public final IssueInfo info;
    public boolean selected = false;

    public SelectableItem(IssueInfo issueInfo) {
        this.info = issueInfo;
    }
}
