/*
 * The three states a permissions item can have; new items start at NONE unless given one.
 */
package app.permissions2;

public enum PermissionStatus {
    NONE,
    GRANTED,
    SKIPPED
}
