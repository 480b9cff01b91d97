/*
 * Supplies the SQL for one of five shared Room statements on scan_history, chosen by the variant
 * fixed at construction; ScanHistoryDaoImpl creates variants 0 to 4.
 */
package app.scanhistory;

import androidx.room.SharedSQLiteStatement;

import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase;

public final class ScanHistoryQuery extends SharedSQLiteStatement {
	public final int variant;

	public ScanHistoryQuery(ScanDataBase scanDataBase, int methodId) {
		super(scanDataBase);
		this.variant = methodId;
	}

	@Override
	public final String createQuery() {
		switch(this.variant) {
			case 0: {
				return "DELETE FROM scan_history";
			}

			case 1: {
				return "DELETE FROM scan_history where ScanTime < ?";
			}

			case 2: {
				return "DELETE FROM scan_history where _id = ?";
			}

			case 3: {
				return "UPDATE scan_history SET Purged = 1";
			}

			// Any value other than 0 to 3, including negatives, yields the mark-one-row-Purged
			// statement.
			default: {
				return "UPDATE scan_history SET Purged = 1 WHERE _id = ?";
			}
		}
	}
}
