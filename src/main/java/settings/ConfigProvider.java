package settings;

/**
 * Marks a type that provides config values (app.config.ScanConfig); its users declare the getters
 * they need.
 */
public interface ConfigProvider {
}
