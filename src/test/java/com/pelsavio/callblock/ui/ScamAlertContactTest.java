package com.pelsavio.callblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Scam-alert contacts: a number added on its screen is listed; a call from it is not recorded without the licence. */
@RunWith(RobolectricTestRunner.class)
public class ScamAlertContactTest {
	@Test
	public void anAddedContactIsListedAndItsUnlicensedCallIsNotRecorded() throws Exception {
		ActivityController<CallblockScamAlertListActivity> list = Robolectric.buildActivity(CallblockScamAlertListActivity.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick(); // "agree and continue"
		list.get().findViewById(R.id.ly_add_item).performClick();
		Intent add = shadowOf(list.get()).getNextStartedActivity();
		EditScamAlertContactActivity edit = Robolectric.buildActivity(EditScamAlertContactActivity.class, add).setup().get();
		((EditText) edit.findViewById(R.id.scam_edit_first_name)).setText("Hanako");
		((EditText) edit.findViewById(R.id.scam_edit_phone)).setText("0312345678");
		assertTrue(edit.saveButton.isEnabled());
		edit.saveButton.performClick();
		list.pause().resume();
		assertEquals(1, list.get().adapter.getItemCount());
		assertEquals("0312345678", list.get().contacts.get(0).number);

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "0312345678");
		CallblockHistoryActivity history = Robolectric.buildActivity(CallblockHistoryActivity.class).setup().get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(0, history.adapter.getItemCount());
	}
}
