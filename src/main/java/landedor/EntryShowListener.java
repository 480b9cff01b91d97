package landedor;

/**
 * Receives the SDK's decision on whether the LandeDor entry should be shown.
 */
public interface EntryShowListener {
    void onEntryShowChanged(boolean isShow);
}
