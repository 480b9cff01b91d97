package app.runner;

/**
 * Told by the app and APK list adapters (AppListAdapter, UninstallAdapter) just before their views
 * refresh, so the screen can update what depends on the list: the select-all box, or the summary of
 * installed apps and their size. The adapters call onChanged() or onDataChanged(); each screen
 * implements the update it has (updateSelectAll, updateSummary or updateSelectAllState), and the
 * others do nothing for it.
 */
public interface ApkChangeListener {

	/** The select-all box follows the checked items (AppApkFragment). */
	default void updateSelectAll() {
	}

	/** The count and size of installed apps is shown again (UninstallFragment). */
	default void updateSummary() {
	}

	/** The select-all box follows the selected items (AdviceUninstallResult). */
	default void updateSelectAllState() {
	}

	/** Called by AppListAdapter when its data or checked items change. */
	default void onChanged() {
		updateSelectAll();
		updateSummary();
	}

	/** Called by UninstallAdapter when its data or selection changes. */
	default void onDataChanged() {
		updateSelectAllState();
	}
}
