package com.pelsavio.tmmssuite.sso;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.pelsavio.standin.AccountSignInStandIn;
import com.pelsavio.standin.ServerStandIn;
import com.pelsavio.tmmssuite.service.ServiceConfig;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Account sign-in by OpenID Connect: the sign-in page (as the purchase page's "Buy now" opens it) reads the
 * configured issuer's discovery document from the sign-in server's stand-in and opens the authorization
 * request to that server's authorization endpoint; the code that comes back is exchanged at the server's token
 * endpoint, which refuses it here: the page says so and the account is not signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
	private ServerStandIn server;

	@After
	public void stop() {
		ServiceConfig.standInBase = null;
		if (server != null) {
			server.close();
		}
		com.tencent.mmkv.MMKV.defaultMMKV().clearAll(); // the stand-in's stores outlive the test's application
		app.sso.AppAuth.prefs.clearAll(); // and so does the stored sign-in state
	}

	/** Starts the servers' stand-in with the sign-in server on it, and points the program at it. */
	private AccountSignInStandIn startSignIn() throws Exception {
		AccountSignInStandIn signIn = new AccountSignInStandIn();
		server = ServerStandIn.start();
		server.addHost(AccountSignInStandIn.HOST, signIn);
		ServiceConfig.pointAtStandIn(server.baseUrl());
		return signIn;
	}

	/** The sign-in page, as the account screen starts it. */
	private static AppAuthHandleActivity openSignInPage() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AppAuthHandleActivity.class)
				.putExtra("flag_action", "a_auth").putExtra("k_auth_type", "sign_in");
		return Robolectric.buildActivity(AppAuthHandleActivity.class, start).setup().get();
	}

	/** The authorization page that the sign-in page opens once it has asked the issuer. */
	private static Intent authorizationPageOpenedBy(AppAuthHandleActivity page) throws InterruptedException {
		Intent opened = null;
		for (int i = 0; i < 200 && opened == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			opened = shadowOf(page).getNextStartedActivity();
		}
		return opened;
	}

	@Test
	public void signInAsksTheIssuerAndOpensItsAuthorizationPage() throws Exception {
		AccountSignInStandIn signIn = startSignIn();
		AppAuthHandleActivity page = openSignInPage();
		Intent opened = authorizationPageOpenedBy(page);
		assertEquals(java.util.List.of("GET /sso.example/auth/realms/Consumer/.well-known/openid-configuration"), signIn.requests);
		Uri request = ((Intent) opened.getParcelableExtra("authIntent")).getData();
		assertEquals(server.baseUrl() + "/sso.example/auth/realms/Consumer/protocol/openid-connect/auth", request.buildUpon().clearQuery().toString());
		assertEquals("code", request.getQueryParameter("response_type"));
		assertEquals("openid offline_access", request.getQueryParameter("scope"));

		AuthorizationRequest sent = AuthorizationRequest.jsonDeserialize(opened.getStringExtra("authRequest"));
		Intent back = new AuthorizationResponse.Builder(sent).setAuthorizationCode("a-code").setState(sent.getState()).build().toIntent();
		shadowOf(page).receiveResult(opened, android.app.Activity.RESULT_OK, back);
		String said = "";
		for (int i = 0; i < 200 && !said.contains("TOKEN_REQUEST_"); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
			android.app.Dialog shown = ShadowDialog.getLatestDialog();
			said = shown instanceof android.app.AlertDialog ? String.valueOf(shadowOf((android.app.AlertDialog) shown).getMessage()) : "";
		}
		assertEquals("POST /sso.example/auth/realms/Consumer/protocol/openid-connect/token", signIn.requests.get(1));
		assertTrue(said, said.endsWith("TOKEN_REQUEST_2002")); // invalid_grant
		assertFalse(app.sso.AppAuth.isSignedIn());
	}

	@Test
	public void aCancelledSignInClosesThePage() throws Exception {
		startSignIn();
		AppAuthHandleActivity page = openSignInPage();
		Intent opened = authorizationPageOpenedBy(page);
		// the user backs out of the authorization page
		shadowOf(page).receiveResult(opened, android.app.Activity.RESULT_CANCELED,
				net.openid.appauth.AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW.toIntent());
		assertTrue(page.isFinishing());
	}

	@Test
	public void aSavedSessionKeepsItsRefreshTokenAfterARefreshThatSentNoNewOne() throws Exception {
		AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(Uri.parse("https://sso.example/auth"), Uri.parse("https://sso.example/token"));
		AuthorizationResponse signedIn = new AuthorizationResponse.Builder(new AuthorizationRequest.Builder(config, "client", "code",
				Uri.parse("com.pelsavio.tmmssuite://auth/callback")).build()).setAuthorizationCode("a-code").build();
		app.oidc.AuthState state = new app.oidc.AuthState(signedIn,
				new TokenResponse.Builder(signedIn.createTokenExchangeRequest()).setAccessToken("access-1").setRefreshToken("refresh").build(), null);
		state.update(new TokenResponse.Builder(state.createTokenRefreshRequest()).setAccessToken("access-2").build(), null); // the server kept the refresh token
		app.sso.AppAuth.saveAuthState(state);
		assertEquals("refresh", app.sso.AppAuth.loadAuthState().getRefreshToken());
	}

	@Test
	public void aStoredRefreshTokenIsSentToTheTokenEndpoint() throws Exception {
		AccountSignInStandIn signIn = startSignIn();
		// a signed-in state whose access token has expired and that holds no authorization response
		AuthorizationServiceConfiguration config = new AuthorizationServiceConfiguration(
				Uri.parse("https://sso.example/auth"), Uri.parse("https://sso.example/token"));
		net.openid.appauth.TokenRequest asked = new net.openid.appauth.TokenRequest.Builder(config, "YOUR_CLIENT_ID")
				.setGrantType("refresh_token").setRefreshToken("r-0").build();
		app.oidc.AuthState state = new app.oidc.AuthState(config);
		state.update(new TokenResponse.Builder(asked).setTokenType("Bearer").setAccessToken("a-1")
				.setAccessTokenExpirationTime(1L).setRefreshToken("r-1").build(), null);
		app.sso.AppAuth.saveAuthState(state);
		app.sso.AppAuth.authConfig = null;
		String[] said = new String[1];
		app.sso.AppAuth.refreshTokenIfNeeded("refresh-test", (token, error) -> said[0] = "token=" + token + " error=" + error);
		for (int i = 0; i < 200 && said[0] == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(String.valueOf(signIn.requests), signIn.requests.contains("POST /sso.example/auth/realms/Consumer/protocol/openid-connect/token"));
		assertEquals("token=null error=code not issued by this server", said[0]);
	}
}
