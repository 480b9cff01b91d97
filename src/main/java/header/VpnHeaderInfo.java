package header;

import app.dorlenor.ui.ItemKind;

/**
 * The header row of Web Guard's app list that asks for what protection still lacks: type says
 * which (ItemKind.VPN, ItemKind.A11Y, or ItemKind.EMPTY for a plain divider), vpnEnabled whether
 * the VPN was on when the row was made.
 */
public final class VpnHeaderInfo {
    public final int id;
    public ItemKind type = ItemKind.EMPTY;
    public boolean vpnEnabled;

    public VpnHeaderInfo(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Header(" + type + ", vpn=" + vpnEnabled + ")";
    }
}
