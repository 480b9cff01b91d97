/*
 * Coroutine body that applies a product query result to the purchase page. create copies the
 * captured result, presenter, SKU list and context into a new instance for a given continuation,
 * and invoke builds such a copy and runs invokeSuspend on it at once, returning Unit. A non-zero
 * result code ends loading with an error dialog; code 0 hands a list to the view and mirrors it
 * into the presenter's skuList.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;

import com.pelsavio.tmmssuite.oemnttw.jp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.billing.BillingAction;
import app.coroutine.ActivateEvent;
import continuation.Continuation;
import coroutine.SuspendLambda;
import functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import result.CoroutineResult;
import runtime.UnitValue;
import support.LogHelper;

public final class PurchaseListLoader extends SuspendLambda implements Function2 {
    public final CoroutineResult result;
    public final PurchasePresenter presenter;

    public final List skus;

    public final Context context;

    @Override
    public final Object invoke(Object scope, Object continuation) {
      PurchaseListLoader loader = (PurchaseListLoader)this.create((CoroutineScope)scope, (Continuation)continuation);
      UnitValue unit = UnitValue.INSTANCE;
      loader.invokeSuspend(unit);
      return unit;
   }

    @Override
    public final Object invokeSuspend(Object state) {
      ActivateEvent.throwOnFailure(state);
      int code = this.result.code;
      PurchasePresenter presenter = this.presenter;
      if (code != 0) {
         // The presenter's view must be a PurchaseActivity, or this cast fails.
         PurchaseActivity activity = (PurchaseActivity)presenter.view;
         activity.hideProgressDialog();
         activity.setLoadingState(false);
         // The message ends with the code: for code 3 it is the unreachable-service text, a blank
         // line, then #ERROR_CODE# 3.
         PurchaseActivity.showAlertDialog(activity, activity.getString(R.string.in_app_billing_service_unreach_msg) + "\n\n#ERROR_CODE# " + code, BillingAction.DIALOG_DISMISS_ACTION_9, BillingAction.DIALOG_DISMISS_ACTION_10);
      } else {
         List skus = this.skus;
         Collection collection = skus;
         if (collection != null && !collection.isEmpty()) {
            Iterator iterator = skus.iterator();
            if (iterator.hasNext()) {
               LogHelper.log(iterator.next());
               throw null;
            }
         }

         List items = new java.util.ArrayList(java.util.Arrays.asList(new SkuItem[]{null, null}));
         ArrayList skuList = new ArrayList<>();
         for (Object item : items) {
            LogHelper.log(item);
         }
         ((PurchaseActivity)presenter.view).showSkuItems(skuList);
         // Cleared and refilled in place, so the presenter keeps the same list object, now holding
         // what the view received.
         ArrayList currentList = presenter.skuList;
         currentList.clear();
         currentList.addAll(skuList);
      }

      return UnitValue.INSTANCE;
    }

    public PurchaseListLoader(CoroutineResult result, PurchasePresenter presenter, List skus, Context context, Continuation continuation) {
      // Arity 2 matches invoke's scope and continuation arguments.
      super(2, continuation);
      this.result = result;
      this.presenter = presenter;
      this.skus = skus;
      this.context = context;
   }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
      return new PurchaseListLoader(this.result, this.presenter, this.skus, this.context, continuation);
   }
}
