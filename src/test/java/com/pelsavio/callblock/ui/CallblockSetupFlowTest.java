package com.pelsavio.callblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.permissions.ComboPermissionViewModel;
import app.permissions2.ComboPermissionsUiState;
import app.permissions2.PermissionStatus;
import app.permissions2.PermissionsItem;
import callblock.CallBlockStore;
import com.pelsavio.tmmssuite.consumer.main.ui.permissions.ComboPermissionsActivity;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The call-block setup screens, which the permission wizard opens once the licence includes call
 * blocking (PermissionsFinishCoroutine; refused here, so the second test starts behind that check): the
 * pattern notice leads to the add-contact intro, whose "add" opens the scam-alert list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallblockSetupFlowTest {
	@Test
	public void theWizardEndsThroughItsAnimationWithoutTheSetupWithoutTheLicence() {
		ActivityController<ComboPermissionsActivity> screen = Robolectric.buildActivity(ComboPermissionsActivity.class).create();
		ComboPermissionsActivity wizard = screen.get();
		ComboPermissionViewModel model = wizard.getViewModel();
		ArrayList<PermissionsItem> granted = new ArrayList<>(); // the user granted every group
		for (Object item : ((ComboPermissionsUiState) model.stateFlow.getValue()).permissionsItems) {
			granted.add(PermissionsItem.withStatus((PermissionsItem) item, PermissionStatus.GRANTED));
		}
		model.setItems("", 0, granted);
		screen.start().resume().visible();
		wizard.findViewById(R.id.combo_permissions_allow).performClick();
		shadowOf(wizard.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(wizard.isFinishing()); // the ring fills first (300 ms); its end (AnimationCallback 4) closes the wizard
		shadowOf(wizard.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(wizard.isFinishing());
		assertEquals(ComboPermissionsActivity.RESULT_DONE, shadowOf(wizard).getResultCode());
		assertNull(shadowOf(wizard).getNextStartedActivity()); // no call-block setup without the licence
	}

	@Test
	public void theSetupLeadsToTheScamAlertList() {
		CallblockDownloadPatternActivity notice = Robolectric.buildActivity(CallblockDownloadPatternActivity.class).setup().get();
		assertTrue(((TextView) notice.findViewById(R.id.tv_title)).length() > 0); // the notice has its words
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
