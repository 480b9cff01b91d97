package contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import common.AppContext;

/**
 * Finds the contact name saved for a phone number (the call dialer shows it instead of looking
 * the number up online). Without the contacts permission or a match, the answer is null.
 */
public final class ContactLookup {

	private ContactLookup() {
	}

	public static String findName(String number) {
		Context context = AppContext.get();
		if (context == null || TextUtils.isEmpty(number)) {
			return null;
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (RuntimeException e) {
			// No READ_CONTACTS permission, or no contacts provider.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
