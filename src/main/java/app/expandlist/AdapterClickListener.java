/*
 * A concrete ToggleClickListener that holds the TransferLicenseAdapter whose group rows it expands
 * and collapses.
 */
package app.expandlist;

import com.pelsavio.tmmssuite.consumer.main.ui.TransferLicenseAdapter;

public final class AdapterClickListener extends ToggleClickListener {
    public final TransferLicenseAdapter adapter;

    public AdapterClickListener(TransferLicenseAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
