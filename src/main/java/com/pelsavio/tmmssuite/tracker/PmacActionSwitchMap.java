/*
 * Maps each PmacMessage.Action to a fixed case number from 1 to 5 by ordinal, so a switch can
 * branch on small stable integers. Actions not listed keep 0. Each entry is set in its own try, so
 * a missing enum constant skips only that entry and does not stop the class from loading.
 */
package com.pelsavio.tmmssuite.tracker;

import com.pelsavio.tmmssuite.service.pmac.PmacMessage;

public abstract class PmacActionSwitchMap {

    public static final int[] $SwitchMap$com$pelsavio$tmmssuite$service$pmac$PmacMessage$Action = new int[PmacMessage.Action.values().length];

    static {
        try {
            $SwitchMap$com$pelsavio$tmmssuite$service$pmac$PmacMessage$Action[PmacMessage.Action.INAPPBUY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelsavio$tmmssuite$service$pmac$PmacMessage$Action[PmacMessage.Action.GOTOURL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelsavio$tmmssuite$service$pmac$PmacMessage$Action[PmacMessage.Action.SURVEY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelsavio$tmmssuite$service$pmac$PmacMessage$Action[PmacMessage.Action.RENEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelsavio$tmmssuite$service$pmac$PmacMessage$Action[PmacMessage.Action.APPUPD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
