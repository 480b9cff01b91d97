package app.zenderen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of R.layout.pkg_installer_scan (the safe-install scan screen). */
public final class PkgInstallerScanBinding {
    public final RelativeLayout root;
    public final TextView skipButton;
    public final ImageView scanningIcon;
    public final ImageView scanningLogo;
    public final ImageView line;
    public final FrameLayout trend;
    /** The scan panel (the layout root). */
    public final RelativeLayout layout;
    public final TextView scanText;
    public final TextView scanAppText;

    public PkgInstallerScanBinding(RelativeLayout root, TextView skipButton, ImageView scanningIcon,
            ImageView scanningLogo, ImageView line, FrameLayout trend, RelativeLayout layout,
            TextView scanText, TextView scanAppText) {
        this.root = root;
        this.skipButton = skipButton;
        this.scanningIcon = scanningIcon;
        this.scanningLogo = scanningLogo;
        this.line = line;
        this.trend = trend;
        this.layout = layout;
        this.scanText = scanText;
        this.scanAppText = scanAppText;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
