/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigException of Firebase Remote
 * Config (firebase-config, not served here). The real one extends FirebaseException; this one
 * extends Exception, which is all the program's code relies on (it catches it and passes it on).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
	public FirebaseRemoteConfigException(String detailMessage) {
		super(detailMessage);
	}

	public FirebaseRemoteConfigException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
