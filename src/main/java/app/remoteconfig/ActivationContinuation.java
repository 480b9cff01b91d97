package app.remoteconfig;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.notify.ConfigSnapshot;

/**
 * Ends an activation: true when the fetched snapshot was written as the repository's active one,
 * false when the write failed.
 */
public final class ActivationContinuation implements Continuation<ConfigSnapshot, Boolean> {
    public final ConfigRepository repository;

    public ActivationContinuation(ConfigRepository repository) {
        this.repository = repository;
    }

    @Override
    public Boolean then(Task<ConfigSnapshot> task) {
        return task.isSuccessful() && task.getResult() != null && repository.configCache.get() == task.getResult();
    }
}
