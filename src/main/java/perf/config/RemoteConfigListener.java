/*
 * Bridges a Play services Task's outcome to RemoteConfigManager. On failure, the exception goes to
 * RemoteConfigManager.b. On success, the result is passed to RemoteConfigManager.a together with
 * the manager held here.
 */
package perf.config;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigListener
        implements OnSuccessListener, OnFailureListener {
    public final RemoteConfigManager remoteConfigManager;

    public RemoteConfigListener(RemoteConfigManager remoteConfigManager) {
        this.remoteConfigManager = remoteConfigManager;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(@androidx.annotation.NonNull Exception exc) {
        RemoteConfigManager.b(this.remoteConfigManager, exc);
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The task result is cast to Boolean, so a task of any other result type throws
        // ClassCastException here.
        RemoteConfigManager.a(this.remoteConfigManager, (Boolean) obj);
    }
}
