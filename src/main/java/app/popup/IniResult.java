package app.popup;

/**
 * The values of the carrier server's INI reply: a = VER, b = RET (the result code), c = POPUP
 * (1: a popup page follows), d = INTERVAL (or the error code), e = SKIPPOPUP; -1 when missing.
 */
public final class IniResult {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public final int kind;

    public IniResult(int kind) {
        this.kind = kind;
        this.a = -1;
        this.b = -1;
        this.c = -1;
        this.d = -1;
        this.e = -1;
    }
}
