package app.callhistory;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.pelsavio.callblock.database.CallDataBase;

import java.util.ArrayList;
import java.util.List;

import app.core2.AppGlobals;
import app.history.HistoryEntry;

/**
 * Call history screen state: the calls in "call.db" not purged from view, newest first. The list
 * is read again whenever the CallHistory table changes.
 */
public final class CallHistoryViewModel extends ViewModel {
	public static final String QUERY = "SELECT * FROM CallHistory WHERE Purged = 0 ORDER BY Date DESC";

	public final CallDataBase database;
	public final LiveData<List<HistoryEntry>> callLogs;

	public CallHistoryViewModel() {
		this.database = CallDataBase.getInstance(AppGlobals.appContext);
		this.callLogs = this.database.getInvalidationTracker().createLiveData(new String[] {"CallHistory"}, false, this::loadCallLogs);
	}

	public final List<HistoryEntry> loadCallLogs() {
		ArrayList<HistoryEntry> entries = new ArrayList<>();
		Cursor cursor = this.database.query(QUERY, new Object[0]);
		try {
			int uriIndex = cursor.getColumnIndexOrThrow("URI");
			int nameIndex = cursor.getColumnIndexOrThrow("Name");
			int numberIndex = cursor.getColumnIndexOrThrow("Number");
			int stateIndex = cursor.getColumnIndexOrThrow("State");
			int dateIndex = cursor.getColumnIndexOrThrow("Date");
			int resultIndex = cursor.getColumnIndexOrThrow("Result");
			int displayTagIndex = cursor.getColumnIndexOrThrow("DisplayTag");
			int typeIndex = cursor.getColumnIndexOrThrow("Type");
			int purgedIndex = cursor.getColumnIndexOrThrow("Purged");
			while (cursor.moveToNext()) {
				entries.add(new HistoryEntry(
						cursor.isNull(uriIndex) ? null : cursor.getString(uriIndex),
						cursor.isNull(nameIndex) ? null : cursor.getString(nameIndex),
						cursor.isNull(numberIndex) ? null : cursor.getString(numberIndex),
						cursor.isNull(stateIndex) ? null : cursor.getString(stateIndex),
						cursor.getLong(dateIndex),
						cursor.getInt(resultIndex),
						cursor.getInt(displayTagIndex),
						cursor.getInt(typeIndex),
						cursor.getInt(purgedIndex)));
			}
		} finally {
			cursor.close();
		}
		return entries;
	}
}
