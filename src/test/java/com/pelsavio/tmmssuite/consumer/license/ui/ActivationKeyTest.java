package com.pelsavio.tmmssuite.consumer.license.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The activation key screen: a key of the wrong form is refused on the screen, and a well-formed one is only
 * sent to the licence server for checking by a signed-in device: unsigned, nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationKeyTest {
	@org.junit.After
	public void clear() {
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
	}

	@Test
	public void aKeyIsCheckedOnlyWhenWellFormedAndSignedIn() throws Exception {
		com.pelsavio.tmmssuite.service.PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setEulaAccepted(true); // jobs may run
		InputAKActivity screen = Robolectric.buildActivity(InputAKActivity.class).setup().get();
		String[] groups = {"AB12", "CD34", "EF56", "GH78", "IJ9"};
		for (int i = 0; i < groups.length; i++) {
			((EditText) screen.codeGridViews.get(i)).setText(groups[i]);
		}
		screen.confirmButton.performClick();
		assertEquals(screen.getString(R.string.enter_ak_err_msg_empty), screen.errorMsgView.getText().toString());

		((EditText) screen.codeGridViews.get(4)).setText("IJ90");
		Thread.sleep(300); // a second tap, not a double tap
		screen.confirmButton.performClick();
		assertEquals("AB12-CD34-EF56-GH78-IJ90", screen.inputAk); // taken, but not sent: no device sign-in
		for (Intent job; (job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			assertNotEquals("com.pelsavio.tmmssuite.start.GetActivateCodeInfoRequest", job.getAction());
		}
	}
}
