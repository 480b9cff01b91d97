/*
 * The scopes a PrivacyInfo can carry: app, package or none.
 */
package app.file;

public enum ScopeType {
    APP,
    PACKAGE,
    NONE;
}
