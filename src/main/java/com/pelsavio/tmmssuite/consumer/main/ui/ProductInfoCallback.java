/*
 * Two-argument callback whose type code picks one of two handlers, and both return
 * UnitValue.INSTANCE. Type 0 handles a billing check result for an ExtendProtection screen. On
 * success it collects product IDs from the cached product info and queries their details; on
 * failure it updates the action button and may show a dialog. Any other type receives a token
 * string and, when it is non-empty, saves it and tells three request classes that the token has
 * been fetched.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.content.Context;
import android.text.TextUtils;

import com.pelsavio.tmmssuite.service.GetYellowBookInfoRequest;
import com.pelsavio.tmmssuite.service.ProductInfoItem;
import com.pelsavio.tmmssuite.service.SagaGetContactsRequest;
import com.pelsavio.tmmssuite.service.SagaRegisterRequest;

import functions.SuspendFunction2;
import app.coroutine.Logger;
import app.coroutine.BillingCache;
import app.core2.TmmsLogger2;
import runtime.UnitValue;
import app.sso.ConfigValueProvider;

import java.util.ArrayList;

public final class ProductInfoCallback implements SuspendFunction2 {
    public final int type;
    public final Context context;

    @Override
    public final Object invoke(Object a, Object b) {
        UnitValue unitValue = UnitValue.INSTANCE;
        int i = type;
        Context context = this.context;
        switch (i) {
            case 0: {
                // Type 0 needs the context to be an ExtendProtection and the arguments to be a
                // Boolean and an Integer, while other types cast both arguments to String. A null
                // Boolean or Integer throws on unboxing.
                ExtendProtection extendProtection = (ExtendProtection) context;
                Boolean check = (Boolean) a;
                Integer err = (Integer) b;
                String str = ExtendProtection.TAG;
                if (!check) {
                    // Error 1001 updates the button and then shows dialog 10030. Every other
                    // error, including 98000015, which is only logged, just updates the button.
                    if (err != 1001) {
                        if (err == 98000015) {
                            TmmsLogger2.debugTagged(ExtendProtection.TAG, "err == ServiceConfig.ERROR_IAP_NOT_SUPPORTED, then changeUI2TMVersion");
                        }
                        extendProtection.updateActionButton();
                    } else {
                        extendProtection.updateActionButton();
                        extendProtection.showDialog(10030);
                    }
                } else {
                    ProductInfoItem[] productInfoItemArr = BillingCache.getProductInfo(null);
                    String str2 = ExtendProtection.TAG;
                    if (productInfoItemArr != null && productInfoItemArr.length != 0) {
                        ArrayList arrayList = new ArrayList();
                        for (ProductInfoItem productInfoItem : productInfoItemArr) {
                            TmmsLogger2.debugTagged(str2, "item info " + productInfoItem.toString());
                            arrayList.add(productInfoItem.ProductID);
                        }
                        // Product IDs go into the query in cached order, and the lookup listener
                        // receives both the activity and the full item array.
                        Logger.queryProductDetails(extendProtection.toString(), arrayList,
                                new com.google.android.datatransport.runtime.scheduling.jobscheduling.SkuLookupResultListener(1,
                                        extendProtection, productInfoItemArr));
                    } else {
                        // A missing or empty product cache ends the flow here by dismissing the
                        // progress indicator and updating the button; the success path does
                        // neither at this point.
                        TmmsLogger2.debugTagged(str2, "get product info is null, then changeUI2TMVersion");
                        extendProtection.dismissProgress();
                        extendProtection.updateActionButton();
                    }
                }
                return unitValue;
            }
            default: {
                String str3 = (String) a;
                String str4 = (String) b;
                String str5 = ConfigValueProvider.PREF_KEY;
                // A null or empty token is ignored, so nothing is saved and none of the
                // afterTokenFetched calls run.
                if (!TextUtils.isEmpty(str3)) {
                    ConfigValueProvider.saveToken(context, str3);
                    // The token is saved before the three requests are notified.
                    SagaRegisterRequest.afterTokenFetched();
                    SagaGetContactsRequest.afterTokenFetched();
                    GetYellowBookInfoRequest.afterTokenFetched();
                }
                return unitValue;
            }
        }
    }

    public ProductInfoCallback(Context context, int i) {
        this.type = i;
        this.context = context;
    }

}
