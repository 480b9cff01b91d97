/*
 * Receives a ReportDialog's outcome: a cancel, or a confirm carrying the selected set.
 */
package ui.report;

import java.util.HashSet;

public interface ReportCallback {
    void onCancel();
    void onConfirm(HashSet selectedItems);
}
