package app.inappupdate;

/**
 * Asks InAppUpdateManager to check the in-app update cloud config; fromFcm tells that a cloud
 * message, not the app itself, asked for it (see InAppUpdateManager.checkCloudConfig).
 */
public final class CheckUpdateEvent {
    public final String cloudConfig;
    public final boolean fromFcm;

    public CheckUpdateEvent(String cloudConfig, boolean fromFcm) {
        this.cloudConfig = cloudConfig;
        this.fromFcm = fromFcm;
    }
}
