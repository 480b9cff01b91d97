/*
 * Merges the ConfigProvider and ConfigListener contracts into one interface that adds no members
 * of its own.
 */
package app.config;

import settings.ConfigListener;
import settings.ConfigProvider;

public interface ScanConfig extends ConfigProvider, ConfigListener {
}
