package com.pelsavio.tmmssuite.consumer.main.ui;

import com.pelsavio.tmmssuite.service.TransferableDeviceInfo;

/**
 * A device the licence can be moved to, with the transfer screen it was picked on: the confirm
 * dialog of DispatchClickListener (kind 15) shows it, and its OK button (DialogActionListener
 * kind 2) starts the transfer.
 */
public final class TransferDeviceItem {
    /** The transfer screen (also the context the dialogs are built with). */
    public final TransferLicense context;
    public final TransferableDeviceInfo deviceInfo;

    public TransferDeviceItem(TransferLicense context, TransferableDeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = deviceInfo;
    }
}
