package com.pelsavio.callblock.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import app.callblock2.CallBlockUtils;
import com.pelsavio.callblock.service.CallScreeningServiceImplementation;
import com.pelsavio.tmmssuite.consumer.MainService;
import com.pelsavio.tmmssuite.consumer.main.ui.AlertPrefChangeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCallScreeningService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowRoleManager;
import org.robolectric.shadows.ShadowSettings;

/** Call blocking stays off without a licence that includes it (the licence server refuses here). */
@RunWith(RobolectricTestRunner.class)
public class UnlicensedCallBlockTest {
	/** Everything call blocking needs but the licence. */
	private static Application permitted() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS,
				Manifest.permission.POST_NOTIFICATIONS);
		ShadowSettings.setCanDrawOverlays(true);
		((ShadowRoleManager) Shadow.extract(app.getSystemService(RoleManager.class))).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
		return app;
	}

	@Test
	public void theCallBlockSetupIsNotStartedWithoutTheLicence() {
		permitted();
		Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		assertFalse(CallBlockUtils.callBlockInitialized); // no pattern or directory download, no registration
	}

	@Test
	public void aRingingCallIsScreenedButNotCheckedWithoutTheLicence() {
		Application app = permitted();
		new AlertPrefChangeListener(5).onPreferenceChange(null, true); // the suspicious-call notification setting on
		CallScreeningServiceImplementation screening = Robolectric.buildService(CallScreeningServiceImplementation.class).create().get();
		screening.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:03%2012345678")).build());
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		ShadowLooper.idleMainLooper();
		shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		ShadowLooper.idleMainLooper();
		assertEquals(TelephonyManager.CALL_STATE_RINGING, CallIncomingReceiver.callState);
		assertEquals("", CallIncomingReceiver.currentNumber);
		assertEquals("0312345678", CallScreeningServiceImplementation.lastPhoneNumber); // not taken up for a check
		assertFalse(((ShadowCallScreeningService) Shadow.extract(screening)).getLastRespondToCallInput().isPresent());
	}
}
