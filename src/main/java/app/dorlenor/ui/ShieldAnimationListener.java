/*
 * Handles the shield's two animation kinds, chosen by mode: the controller turning animations
 * (mode 0) and the protection fade-in (any other value). It works through the owner's shared
 * flags. The fade-in start consumes pendingEnable to start the VPN for the listed packages when
 * VPN is enabled in prefs. The fade-in end clears turningOn and redraws through
 * updateShieldState(false).
 */
package app.dorlenor.ui;

import android.view.animation.Animation;

import app.core2.TmmsLogger2;
import app.notify.NotifyHelpers;
import app.parentalcontrol.ParentalControlPrefs;
import app.shield.VpnUtil;

import java.util.ArrayList;

public final class ShieldAnimationListener implements Animation.AnimationListener {
    // 0: controller turning animation, otherwise: protection fade-in animation
    public final int mode;
    public final ShieldController owner;

    public ShieldAnimationListener(final ShieldController controller, int mode) {
        this.mode = mode;
        this.owner = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        switch (mode) {
            case 0:
                TmmsLogger2.verboseTagged(ShieldController.TAG, "mAnimTurning start");
                return;
            default:
                TmmsLogger2.verboseTagged(ShieldController.TAG, "mAnimProtection start");
                this.owner.imgProtection.setImageResource(2131231431);
                // pendingEnable is cleared before the VPN start, so a second fade-in does not
                // start the VPN again.
                if (this.owner.pendingEnable) {
                    this.owner.pendingEnable = false;
                    if (ParentalControlPrefs.isVpnEnabled()) {
                        final ArrayList<String> vpnProtections = VpnUtil.getVpnPackageNames(this.owner.activity);
                        if (vpnProtections.size() > 0) {
                            VpnUtil.startVpn(this.owner.activity, vpnProtections, false);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mode) {
            case 0:
                this.owner.imgController.setAnimation(null);
                TmmsLogger2.verboseTagged(ShieldController.TAG, "mAnimTurning end");
                if (NotifyHelpers.canRunFraudCheck()) {
                    this.owner.imgController.setImageResource(NotifyHelpers.canRunFraudCheck() ? 2131231101 : 2131231100);
                } else {
                    // When the fraud check cannot run, the turn-off has finished. The off state is
                    // drawn first, then the pendingEnable set by setProtectionEnabled(false) is
                    // consumed to stop the VPN.
                    this.owner.updateShieldState(false);
                    if (this.owner.pendingEnable) {
                        this.owner.pendingEnable = false;
                        VpnUtil.stopVpn(this.owner.activity);
                    }
                }
                return;
            default:
                TmmsLogger2.verboseTagged(ShieldController.TAG, "mAnimProtection end");
                // turningOn must be cleared first; while it is true, updateShieldState(false)
                // skips the redraw.
                this.owner.turningOn = false;
                this.owner.updateShieldState(false);
                return;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
