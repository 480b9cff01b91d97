package com.pelsavio.callblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import callblock.CallBlockStore;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The call-block setup screens, which the permission wizard opens once the licence includes call
 * blocking (PermissionsFinishCoroutine; refused here, so the test starts behind that check): the
 * pattern notice leads to the add-contact intro, whose "add" opens the scam-alert list.
 */
@RunWith(RobolectricTestRunner.class)
public class CallblockSetupFlowTest {
	@Test
	public void theSetupLeadsToTheScamAlertList() {
		CallblockDownloadPatternActivity notice = Robolectric.buildActivity(CallblockDownloadPatternActivity.class).setup().get();
		notice.findViewById(R.id.btn_continue).performClick();
		Intent next = shadowOf(notice).getNextStartedActivity();
		assertEquals(CallblockAddContactIntroActivity.class.getName(), next.getComponent().getClassName());

		CallblockAddContactIntroActivity intro = Robolectric.buildActivity(CallblockAddContactIntroActivity.class, next).setup().get();
		intro.findViewById(R.id.btn_add).performClick();
		assertEquals(CallblockScamAlertListActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertFalse(CallBlockStore.prefs.getBoolean("should_show_callblock_intro_flow", true)); // shown once
	}
}
