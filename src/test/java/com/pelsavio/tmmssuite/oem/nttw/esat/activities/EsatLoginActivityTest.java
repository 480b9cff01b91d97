package com.pelsavio.tmmssuite.oem.nttw.esat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsavio.tmmssuite.oem.nttw.esat.services.EsatNetworkCommService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The carrier sign-in screen checks the carrier's network before the user can sign in. */
@RunWith(RobolectricTestRunner.class)
public class EsatLoginActivityTest {
	@Test
	public void startsTheConnectivityCheckFirst() {
		EsatLoginActivity activity = Robolectric.buildActivity(EsatLoginActivity.class).setup().get();
		assertFalse(activity.isFinishing());
		Intent job; // past the services that the application starts
		do {
			job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!EsatNetworkCommService.class.getName().equals(job.getComponent().getClassName()));
		assertEquals("com.pelsavio.tmmssuite.start.ConnectivityCheckToNgnRequest", job.getAction());
	}
}
