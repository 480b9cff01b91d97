/*
 * Receives approvedList once the approved-app load has finished.
 */
package app.constants2;

import java.util.ArrayList;

public interface ListCallback {
    void onListReady(ArrayList arrayList);
}
