/*
 * Three lists, started empty, sorting items into pending, done and failed.
 */
package mitarix;

import java.util.ArrayList;

public final class ResultLists {

    public final ArrayList pendingItems = new ArrayList();
    public final ArrayList doneItems = new ArrayList();
    public final ArrayList failedItems = new ArrayList();
}
