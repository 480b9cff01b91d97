package com.pelsavio.tmmssuite.phishdetector;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelsavio.tmmssuite.phishdetector.data.PhishingDetectionResult;

import detector.IPhishingDetectionCallback;
import detector.IPhishingDetectionService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Phishing detection as a client that binds the service gets it (no client in this program binds it): each URL's verdict through the client's callback. */
@RunWith(RobolectricTestRunner.class)
public class PhishingDetectionTest {
	@Test
	public void aBoundClientHearsEachUrlsVerdict() throws Exception {
		IPhishingDetectionService service = IPhishingDetectionService.Stub.asInterface(
				Robolectric.buildService(PhishingDetectionService.class).create().get().onBind(new Intent()));
		List<String> heard = new ArrayList<>();
		service.registerCallback(new IPhishingDetectionCallback.Stub() {
			@Override public void onDetected(PhishingDetectionResult result) { heard.add(result.url); }
			@Override public void onDetectFailed(String url, String reason) { heard.add(url + ": " + reason); }
			@Override public void onCrash(String reason) { heard.add("crash: " + reason); }
		});
		service.detectUrl("http://203.0.113.7/secure-login/verify");
		service.detectUrl("https://www.example.org/");
		service.detectUrl("");
		assertEquals(List.of("http://203.0.113.7/secure-login/verify", "https://www.example.org/", ": url is invalid."), heard);
	}
}
