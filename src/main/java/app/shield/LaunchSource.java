/*
 * Names four launch sources: NORMAL, BROWSER, RECOMMENDED and SHARE.
 */
package app.shield;

public enum LaunchSource {
    NORMAL, BROWSER, RECOMMENDED, SHARE
}
