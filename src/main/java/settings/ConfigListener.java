package settings;

/**
 * Marks a type that listens for config changes (app.config.ScanConfig); its users declare the
 * callbacks they need.
 */
public interface ConfigListener {
}
