/*
 * Listener for Play services' asynchronous security provider install that only logs the outcome.
 * Success and failure are both logged at error level under "MainService", and the failure code and
 * intent are ignored.
 */
package app.main;

import android.content.Intent;

import app.core2.TmmsLogger2;

import com.google.android.gms.security.ProviderInstaller;

public final class ProviderInstallLogger implements ProviderInstaller.ProviderInstallListener {
    @Override
    public void onProviderInstalled() {
        TmmsLogger2.error("MainService", "installIfNeededAsync onProviderInstalled");
    }

    @Override
    public void onProviderInstallFailed(int i, Intent intent) {
        TmmsLogger2.error("MainService", "installIfNeededAsync onProviderInstallFailed");
    }
}
