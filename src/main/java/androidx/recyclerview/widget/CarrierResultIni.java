package androidx.recyclerview.widget;

/**
 * The ini part of a carrier result page: the VER, RET, POPUP, INTERVAL and SKIPPOPUP values; -1
 * when missing.
 */
public final class CarrierResultIni {
    public final int kind;
    public int ver = -1;
    public int ret = -1;
    public int popup = -1;
    public int interval = -1;
    public int skipPopup = -1;

    public CarrierResultIni(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "VER=" + ver + " RET=" + ret + " POPUP=" + popup + " INTERVAL=" + interval + " SKIPPOPUP=" + skipPopup;
    }
}
