package androidx.biometric;

import android.app.Activity;
import android.content.DialogInterface;

import announcement.AnnouncementStore;

/**
 * The "OK" button of the program's notice dialogs; the id says which dialog:
 * 4, 5 and 7 are the "unable to connect" notices of the account set-up and extend-protection
 * screens, which end the screen; 9 is the same notice of the trial sign-in, which only closes;
 * 10 is the main screen's announcement, which is remembered as read.
 */
public final class NoticeOkListener implements DialogInterface.OnClickListener
{
	public final Object owner;
	public final int id;

	public NoticeOkListener(Object owner, int id) {
		this.owner = owner;
		this.id = id;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (id) {
			case 4:
			case 5:
			case 7:
				dialog.dismiss();
				if (owner instanceof Activity) {
					((Activity) owner).finish();
				}
				break;
			case 10:
				AnnouncementStore.getInstance().markShown();
				dialog.dismiss();
				break;
			default:
				dialog.dismiss();
				break;
		}
	}
}
