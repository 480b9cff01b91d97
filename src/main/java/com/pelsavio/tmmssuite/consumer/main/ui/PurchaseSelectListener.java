/*
 * Handles page-selection events for two kinds of target, chosen by the kind code. Kind 0 passes
 * the position to the MainUIDemoFooter indicator. Any other kind treats the target as
 * PurchaseActivity and updates its paging indicator using the size of the presenter's skuList.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.KeyEvent;

import casts.TypeChecks;
import smoothscroll.PositionListener;

import java.util.ArrayList;

public final class PurchaseSelectListener implements PositionListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public PurchaseSelectListener(KeyEvent.Callback fl, int index) {

        this.kind = index;
        this.target = fl;
    }
    @Override
    public final void onPositionSelected(int position) {
        switch (kind) {
            case 0:
                MainUIDemoFooter.setIndicatorIndexOf((MainUIDemoFooter)  target, position);
                break;
            default:
                 PurchaseActivity av = (PurchaseActivity) target;
                PurchasePresenter presenter = av.presenter;
                // A missing presenter ends in a thrown exception, so the presenter must be set
                // before any page can be selected.
                if (presenter == null) {

                    com.google.gson.internal.bind.RuntimeHelpers.L("presenter");
                    throw null;
                 }

                int pageNo;
                int count = presenter.skuList.size();
                PurchasePresenter currentPresenter = av.presenter;
                if (currentPresenter == null) {
                    com.google.gson.internal.bind.RuntimeHelpers.L("presenter");
                    throw null;
                }
                ArrayList gps = currentPresenter.skuList;
                // Only positions inside the list have their SKU entry checked, but the indicator
                // is updated either way. For example, with 3 SKUs and position 5,
                // updatePagingIndicator gets (5, 3).
                if (position < gps.size()) {

                    pageNo = position;
                    TypeChecks.verify(gps.get(pageNo));

                }
                av.updatePagingIndicator(position, count);
                break;
        }

    }
}
