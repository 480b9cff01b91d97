package androidx.recyclerview.widget;

/**
 * The ini part of a carrier result page: VER in a, RET in b, POPUP in c, INTERVAL in d and
 * SKIPPOPUP in e; -1 when missing.
 */
public final class CarrierResultIni {
    public final int kind;
    public int a = -1;
    public int b = -1;
    public int c = -1;
    public int d = -1;
    public int e = -1;

    public CarrierResultIni(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "VER=" + a + " RET=" + b + " POPUP=" + c + " INTERVAL=" + d + " SKIPPOPUP=" + e;
    }
}
