package app.logcollector;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import app.logdb.LogDatabaseHelper;

import com.pelsavio.tmmssuite.supporttool.ui.LogHistoryActivity;

import java.util.Date;

/**
 * The rows of the log-upload history: each upload's token (the code support asks for) and the
 * time it was saved, newest first, read from log_history in logCollector.db.
 */
public final class AppListAdapter extends CursorAdapter {
	public final LogHistoryActivity activity;
	public Cursor cursor;

	public AppListAdapter(Context context, LogHistoryActivity activity) {
		this(context, activity, query(context));
	}

	private AppListAdapter(Context context, LogHistoryActivity activity, Cursor cursor) {
		super(context, cursor, false);
		this.activity = activity;
		this.cursor = cursor;
	}

	private static Cursor query(Context context) {
		return new LogDatabaseHelper(context.getApplicationContext()).getReadableDatabase()
				.query("log_history", new String[] {"_id", "Token", "logTime"}, null, null, null, null, "logTime DESC");
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView token = (TextView) view.findViewById(android.R.id.text1);
		TextView time = (TextView) view.findViewById(android.R.id.text2);
		token.setText(cursor.getString(cursor.getColumnIndexOrThrow("Token")));
		long logTime = 0;
		try {
			logTime = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("logTime")));
		} catch (NumberFormatException e) {
			// A row without a readable time shows the epoch rather than failing the list.
		}
		Date date = new Date(logTime);
		time.setText(DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date));
	}
}
