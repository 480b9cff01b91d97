/*
 * Task continuation that runs a remote-config fetch once the installation ID task and the auth
 * token task have finished. then fails the chain with a FirebaseRemoteConfigClientException if
 * either task failed, wrapping that task's exception. Otherwise it calls ConfigFetcher.fetch with
 * the ID, the token, the fetch time and the custom headers. A non-zero fetch status becomes the
 * task result directly. Status 0 sends the payload to the activator, and the chain then continues
 * on the fetcher's executor with an OwnerCallbacks built around the fetch result.
 */
package app.coroutine;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;

import app.notify.ConfigFetcher;
import app.notify.FetchResult;

import androidx.core.app.OwnerCallbacks;

import installations.InstallationAuthToken;

import java.util.Date;
import java.util.Map;

public final class FetchContinuation implements Continuation
{
    /**
     * then casts these Object fields back to ConfigFetcher, the two Task types, Date and Map. A
     * wrong type passed to the constructor therefore fails only when the continuation runs, with
     * ClassCastException.
     */
    public final Object fetcher;
    public final Object installationIdTask;
    public final Object authTokenTask;
    public final Object fetchTime;
    public final Object customHeaders;
    
    public FetchContinuation(final Object fetcher, final Task installationIdTask, final Task authTokenTask, final Date fetchTime, final Object customHeaders) {
        this.fetcher = fetcher;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
        this.customHeaders = customHeaders;
    }
    
    @Override
    public final Object then(final Task task) {
        final ConfigFetcher configFetcher = (ConfigFetcher)this.fetcher;
        final Task<String> task2 = (Task<String>)this.installationIdTask;
        final Task<InstallationAuthToken> task3 = (Task<InstallationAuthToken>)this.authTokenTask;
        final Date date = (Date)this.fetchTime;
        final Map<String, String> map = (Map<String, String>)this.customHeaders;
        final int[] retryCodes = ConfigFetcher.retryCodes;
        // The ID is checked before the token, so when both failed the error names the installation
        // ID.
        if (!task2.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", task2.getException()));
        }
        if (!task3.isSuccessful()) {
            return Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", task3.getException()));
        }
        final String s = task2.getResult();
        final String authToken = task3.getResult().authToken;
        try {
            final FetchResult fetch = configFetcher.fetch(s, authToken, date, map);
            Task task4;
            if (fetch.status != 0) {
                task4 = Tasks.forResult(fetch);
            }
            else {
                task4 = configFetcher.activator.activate(fetch.payload).onSuccessTask(configFetcher.executor, new OwnerCallbacks(fetch, 16));
            }
            return task4;
        }
        catch (FirebaseRemoteConfigException ex) {
            return Tasks.forException(ex);
        }
    }
}
