package com.pelsavio.tmmssuite.oem.nttw.esat.dialogs;

import android.content.DialogInterface;

/**
 * Base class of callbacks for the dialog.
 */
public abstract class EsatDialogCallback {
    /**
     * Called when the dialog detects the cancel.
     *
     * @param dialog The target dialog.
     */
    public void onCancel(DialogInterface dialog) {
        // default of this callback method is do-nothing.
    }

    /**
     * Called when the dialog detects the button press of -1.
     *
     * @param dialog The target dialog.
     */
    public void onPositive(DialogInterface dialog) {
        // default of this callback method is do-nothing.
    }

    /**
     * Called when the dialog detects the button press of -2.
     *
     * @param dialog The target dialog.
     */
    public void onNegative(DialogInterface dialog) {
        // default of this callback method is do-nothing.
    }

    /**
     * Called when the dialog detects the button press of -3.
     *
     * @param dialog The target dialog.
     */
    public void onNeutral(DialogInterface dialog) {
        // default of this callback method is do-nothing.
    }
}
