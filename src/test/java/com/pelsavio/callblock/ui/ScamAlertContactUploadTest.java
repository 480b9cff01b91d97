package com.pelsavio.callblock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import app.callblock2.CallBlockObserver;
import com.pelsavio.standin.CallsmsStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.service.NetworkCommunicationService;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service.ServiceConfig;
import eventhub.EventHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Scam-alert contact upload: a contact saved on its screen is uploaded only with an account token (none here). */
@RunWith(RobolectricTestRunner.class)
public class ScamAlertContactUploadTest {
	@Test
	public void aSavedContactIsNotUploadedWithoutAnAccountToken() throws Exception {
		CallsmsStandIn saga = new CallsmsStandIn();
		ServerStandIn server = ServerStandIn.start();
		server.addHost("facade.mob.vendor.example", saga);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		Application app = RuntimeEnvironment.getApplication();
		PreferenceHelper.getInstance(app).setEulaAccepted(true);
		EventHub.getInstance().post(new CallBlockObserver(app)); // as MainService registers it
		// Opened as the list's add row opens it (ScamAlertContactTest).
		EditScamAlertContactActivity edit = Robolectric.buildActivity(EditScamAlertContactActivity.class).setup().get();
		((EditText) edit.findViewById(R.id.scam_edit_first_name)).setText("Taro");
		((EditText) edit.findViewById(R.id.scam_edit_phone)).setText("0312345679");
		edit.saveButton.performClick();
		Intent ended = null;
		for (int i = 0; i < 100 && ended == null; i++) {
			Intent job = shadowOf(app).getNextStartedService();
			if (job != null && "com.pelsavio.tmmssuite.start.SagaUpdateContactsRequest".equals(job.getAction())) {
				Robolectric.buildService(NetworkCommunicationService.class, job).create().startCommand(0, 1);
			}
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			for (Intent sent : shadowOf(app).getBroadcastIntents()) {
				ended = sent.getAction().endsWith("SagaUpdateContactsRequest.erro") ? sent : ended;
			}
		}
		server.close();
		ServiceConfig.standInBase = null;
		assertNotNull(ended); // the upload job ran and failed
		assertEquals(0, saga.contactUploads); // at its token check: nothing was sent
	}
}
