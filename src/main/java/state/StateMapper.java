package state;

/**
 * Maps the VPN state kept by VpnUtil (1 = off, 2 = connecting, 3 = connected, 4 = disconnecting)
 * to its zero-based place in the broadcast's state list; anything below 1 counts as off.
 */
public final class StateMapper {

    private StateMapper() {
    }

    public static int toOrdinal(int state) {
        return state < 1 ? 0 : state - 1;
    }
}
