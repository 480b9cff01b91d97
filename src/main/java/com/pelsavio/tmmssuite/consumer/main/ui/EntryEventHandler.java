package com.pelsavio.tmmssuite.consumer.main.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The main entry's event bus handler: 0 an AuthEvent (sign-in state changed), 1 a DownloadEvent
 * (the account's data came down). Both refresh the license state shown; a sign-in change also
 * rebuilds the options menu.
 */
public final class EntryEventHandler implements Function1<Object, Unit> {
	public final TmmsSuiteComMainEntry entry;
	public final int kind;

	public EntryEventHandler(TmmsSuiteComMainEntry entry, int kind) {
		this.entry = entry;
		this.kind = kind;
	}

	@Override
	public Unit invoke(Object event) {
		if (entry.isFinishing() || entry.mMainUiHelper == null) {
			return Unit.INSTANCE;
		}
		entry.mMainUiHelper.refreshLicenseState();
		if (kind == 0) {
			entry.invalidateOptionsMenu();
		}
		return Unit.INSTANCE;
	}
}
