/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException of Firebase
 * Remote Config (firebase-config, not served here): a fetch that failed on the client side.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {
	public FirebaseRemoteConfigClientException(String detailMessage) {
		super(detailMessage);
	}

	public FirebaseRemoteConfigClientException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
