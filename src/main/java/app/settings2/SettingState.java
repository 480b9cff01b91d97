package app.settings2;

// Define setting states
public enum SettingState {
    /**
     * Stored by ordinal, so entries must not be reordered or inserted in the middle.
     */
    unavaiable,
    started,
    stopped,
    executed,
    userupdated
}
