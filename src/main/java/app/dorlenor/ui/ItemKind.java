/*
 * Kinds of header row, read from VpnHeaderInfo.type. ItemListHandler tracks the VPN header row.
 */
package app.dorlenor.ui;

public enum ItemKind {
    EMPTY,

    A11Y,

    VPN,
}
