package com.pelsavio.tmmssuite.consumer.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import debugmenu.RemoteConfigDebugMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The debug menu, where the code opens it: ten taps on the about page's version ask for its password, a key of
 * the key database that stays encrypted here, so any typed password is refused and the menu stays shut. */
@RunWith(RobolectricTestRunner.class)
public class DebugMenuGateTest {
	@Test
	public void aWrongPasswordKeepsTheDebugMenuShut() {
		AboutPageActivity about = Robolectric.buildActivity(AboutPageActivity.class).setup().get();
		for (int i = 0; i < 10; i++) {
			about.findViewById(R.id.about_version).performClick();
		}
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(asked.isShowing());
		((EditText) asked.findViewById(R.id.edit_password)).setText("debug");
		asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(about.getString(R.string.about_debug_password_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(RemoteConfigDebugMenu.dialog);
	}
}
