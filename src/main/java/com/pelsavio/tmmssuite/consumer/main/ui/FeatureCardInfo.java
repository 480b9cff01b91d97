/*
 * Holds one dashboard card's data: feature id, description, badge state, flags and click handler.
 * It also holds the feature id and badge constants that FeatureCardAdapter switches on. The
 * constructor marks real features as fetching while a scan runs, so cards built during a scan show
 * the spinner. featureIdList and defaultCards are both built from allFeatureIds, the display order
 * with tutorials first.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.View;

import config.Defaults;
import app.core2.TmmsLogger2;
import app.devicescan.ScanControlThread;
import app.scan3.ScanAgent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FeatureCardInfo
{
    /**
     * FPSA and ANTITHEFT have ids but are left out of this order; the constants declared further
     * down can be used here because they are compile-time constants.
     */
    public static final Integer[] allFeatureIds = new Integer[] {
        FeatureCardInfo.FEATURE_ID_TUTORIALS,
        FeatureCardInfo.FEATURE_ID_AVSCAN,
        FeatureCardInfo.FEATURE_ID_CONTENTSHIELD,
        FeatureCardInfo.FEATURE_ID_FRAUD_BUSTER,
        FeatureCardInfo.FEATURE_ID_WIFICHECK,
        FeatureCardInfo.FEATURE_ID_EVRIVO,
        FeatureCardInfo.FEATURE_ID_PCONTROL,
        FeatureCardInfo.FEATURE_ID_FREEZE,
        FeatureCardInfo.FEATURE_ID_APP_MANAGER,
    };

    /**
     * Assigned once in the static block below; it is raw and non-final, so any code can replace
     * it.
     */
    public static List featureIdList;

    /** The display order as a list of ids (the cards a full refresh rebuilds). */
    public static final List<Integer> defaultCards = Collections.unmodifiableList(Arrays.asList(allFeatureIds));

    static public final int FEATURE_ID_APP_MANAGER = 8;
    static public final int FEATURE_ID_AVSCAN = 0;
    static public final int FEATURE_ID_WIFICHECK = 2;
    static public final int FEATURE_ID_PCONTROL = 11;
    static public final int FEATURE_ID_EVRIVO = 12;
    static public final int FEATURE_ID_ANTITHEFT = 4;
    static public final int FEATURE_ID_FREEZE = 7;
    static public final int FEATURE_ID_CONTENTSHIELD = 10;
    static public final int FEATURE_ID_TUTORIALS = 20;
    static public final int FEATURE_ID_FRAUD_BUSTER = 13;
    static public final int FEATURE_ID_FPSA = 6;

    /**
     * Values the adapter compares badgeState against; any other value shows none of the badge
     * visuals.
     */
    static public final int BADGE_STATE_RED_DOT = -10;
    static public final int BADGE_STATE_EXPIRED = -11;
    static public final int BADGE_STATE_IS_FETCHING = -20;

    final public int featureId;
    final public String description;
    /**
     * Not final, because both this constructor and FeatureCardAdapter overwrite it with
     * IS_FETCHING while a scan is in progress.
     */
    public int badgeState;
    final public boolean showHint;
    final public View.OnClickListener clickListener;
    final public boolean highlighted;
    final public boolean premiumOnly;

    public FeatureCardInfo(
            int featureId,
            String description,
            int badgeState,
            boolean showHint,
            MainCardClickListener clickListener,
            boolean highlighted,
            boolean premiumOnly)
    {
        this.featureId = featureId;
        this.description = description;
        this.badgeState = badgeState;
        this.showHint = showHint;
        this.clickListener = clickListener;
        this.highlighted = highlighted;
        this.premiumOnly = premiumOnly;

        // Negative ids skip the scan check and keep the badge they were given.
        if (featureId < 0)
            return;

        int status = Defaults.VALUE;
        // Either scan source forces the fetching badge, but an EXPIRED badge is kept so the
        // expired notice still shows.
        if (ScanAgent.isScanning() || ScanControlThread.isRunning()) {
            if (this.badgeState != BADGE_STATE_EXPIRED)
                this.badgeState = BADGE_STATE_IS_FETCHING;
        }
    }
    
    static 
    {
        TmmsLogger2.debugTagged("FeatureCardInfo", "selectFeatureIdList = ALL_FEATURE_ID_ARRAY_OEM_NTTW");

        // Arrays.asList returns a view backed by allFeatureIds, so this list and defaultCards
        // share that array and reflect any write to its elements.
        featureIdList = Collections.unmodifiableList(Arrays.asList(allFeatureIds));
    }
}
