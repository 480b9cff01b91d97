/*
 * Holds one fixed integer mode, set at construction, as a LockModeProvider.
 */
package app.applock3;

import app.applock2.LockModeProvider;

public final class ModeHolder implements LockModeProvider {
    public final int mode;

    public ModeHolder(int mode) {
        this.mode = mode;
    }

}
