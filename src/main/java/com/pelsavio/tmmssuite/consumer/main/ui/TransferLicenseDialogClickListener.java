package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.DialogInterface;

/**
 * The OK button of the license transfer error dialogs (0 a plain error, 1 an error with a help
 * link): the dialog closes, and the transfer screen closes too when finishWhenBack is set, as the
 * back key does (TransferLicenseKeyListener).
 */
public final class TransferLicenseDialogClickListener implements DialogInterface.OnClickListener {
	public final int caseId;
	public final TransferLicense transferLicense;
	public final boolean finishWhenBack;

	public TransferLicenseDialogClickListener(int caseId, TransferLicense transferLicense, boolean finishWhenBack) {
		this.caseId = caseId;
		this.transferLicense = transferLicense;
		this.finishWhenBack = finishWhenBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishWhenBack) {
			transferLicense.finish();
		}
	}
}
