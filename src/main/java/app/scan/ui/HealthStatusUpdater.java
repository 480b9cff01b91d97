/*
 * A two-argument suspend lambda that updates the main screen's health status. It stores the status
 * code on MainActivity, then maps the level through GravityMapper.ordinal to choose the scan
 * button, background, icons and colours. Case 0 hides the fix layout and shows the OK layout with
 * the protected title in green. Cases 1 to 3 hide the OK layout, refresh the fix count and start
 * the ripple animation; they differ only in drawables and fix text colour.
 */
package app.scan.ui;

import com.pelsavio.tmmssuite.consumer.main.ui.MainActivity;
import com.pelsavio.tmmssuite.consumer.main.ui.MainActivityCallbacks;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import functions.SuspendFunction2;

import kotlinx.coroutines.CoroutineScope;

import mapping.GravityMapper;

import runtime.UnitValue;

import app.coroutine.ActivateEvent;

import continuation.Continuation2;

import coroutine.SuspendLambda;

public final class HealthStatusUpdater extends SuspendLambda implements SuspendFunction2 {
    /**
     * Gives access to the MainActivity whose views are changed.
     */
    public final MainActivityCallbacks callbacks;
    /**
     * Raw level; GravityMapper.ordinal turns it into the value the switch matches.
     */
    public final int statusLevel;
    /**
     * Copied into MainActivity.statusCode before any view changes.
     */
    public final int statusCode;

    public HealthStatusUpdater(MainActivityCallbacks mainActivityCallbacks, int i, int i2, Continuation2 continuation) {
        super(2, continuation);
        this.callbacks = mainActivityCallbacks;
        this.statusLevel = i;
        this.statusCode = i2;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        int i = this.statusCode;
        // Keeps both captured values and swaps only the continuation, so invoke runs a copy with
        // the same level and code.
        return new HealthStatusUpdater(this.callbacks, this.statusLevel, i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UnitValue unitValue = UnitValue.INSTANCE;
        ((HealthStatusUpdater) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ActivateEvent.throwOnFailure(obj);
        MainActivity mainActivity = this.callbacks.activity;
        mainActivity.statusCode = this.statusCode;
        // Level 0 shows the protected state, the other levels show the things to fix
        switch (GravityMapper.ordinal(this.statusLevel)) {
            case 0:
                // Clears rippleStarted here, while the other cases call startRippleAnim instead.
                mainActivity.rippleStarted = false;
                mainActivity.scanButton.setBackgroundResource(2131231087);
                mainActivity.statusBackground.setImageResource(2131230935);
                // 8 and 0 are the View visibility values GONE and VISIBLE, so the fix layout is
                // hidden and the status image and OK layout are shown.
                mainActivity.fixStatusLayout.setVisibility(8);
                mainActivity.statusImage.setImageResource(2131231388);
                mainActivity.statusImage.setVisibility(0);
                mainActivity.statusOkLayout.setVisibility(0);
                mainActivity.statusTitle.setText(R.string.status_protected);
                mainActivity.statusTitle.setTextColor(mainActivity.getResources().getColor(R.color.status_green));
                break;
            case 1:
                mainActivity.statusOkLayout.setVisibility(8);
                mainActivity.updateFixCount();
                mainActivity.startRippleAnim();
                // Uses the same scan button and background drawables as case 0; only the status
                // icons differ.
                mainActivity.scanButton.setBackgroundResource(2131231087);
                mainActivity.statusBackground.setImageResource(2131230935);
                mainActivity.firstStatusIcon.setImageResource(2131231385);
                mainActivity.secondStatusIcon.setImageResource(2131231386);
                mainActivity.thirdStatusIcon.setImageResource(2131231387);
                // Case 1 colours the fix text with health_check_good, case 2 with status_orange
                // and case 3 with status_red.
                mainActivity.statusFixText.setTextColor(mainActivity.getResources().getColor(R.color.health_check_good));
                mainActivity.fixStatusIcon.setImageResource(2131231453);
                break;
            case 2:
                mainActivity.statusOkLayout.setVisibility(8);
                mainActivity.updateFixCount();
                mainActivity.startRippleAnim();
                mainActivity.scanButton.setBackgroundResource(2131231089);
                mainActivity.statusBackground.setImageResource(2131230937);
                mainActivity.firstStatusIcon.setImageResource(2131231474);
                mainActivity.secondStatusIcon.setImageResource(2131231475);
                mainActivity.thirdStatusIcon.setImageResource(2131231476);
                mainActivity.fixStatusIcon.setImageResource(2131231457);
                mainActivity.statusFixText.setTextColor(mainActivity.getResources().getColor(R.color.status_orange));
                break;
            case 3:
                mainActivity.statusOkLayout.setVisibility(8);
                mainActivity.updateFixCount();
                mainActivity.startRippleAnim();
                mainActivity.scanButton.setBackgroundResource(2131231088);
                mainActivity.statusBackground.setImageResource(2131230936);
                mainActivity.firstStatusIcon.setImageResource(2131231437);
                mainActivity.secondStatusIcon.setImageResource(2131231438);
                mainActivity.thirdStatusIcon.setImageResource(2131231439);
                mainActivity.fixStatusIcon.setImageResource(2131231456);
                mainActivity.statusFixText.setTextColor(mainActivity.getResources().getColor(R.color.status_red));
                break;
        }
        // An ordinal outside 0 to 3 matches no case, so only statusCode changes.
        return UnitValue.INSTANCE;
    }
}
