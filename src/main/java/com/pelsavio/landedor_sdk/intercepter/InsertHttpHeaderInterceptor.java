/*
 * Adds a device id header and a user-agent info header to every OkHttp request that passes
 * through. Both values are computed from the application context held by LandeDorManager, so
 * LandeDorManager.initWithApplicationContext must run before the first request.
 */
package com.pelsavio.landedor_sdk.intercepter;

import com.pelsavio.landedor_sdk.manager.LandeDorManager;
import com.pelsavio.landedor_sdk.util.ApplicationUtils;
import com.pelsavio.landedor_sdk.util.DeviceUtil;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okhttp3.internal.http.RealInterceptorChain;

import java.io.IOException;

public class InsertHttpHeaderInterceptor implements Interceptor {
    public static final String USER_INFO = "x-user-agent-info";
    public static final String DEVICE_ID = "x-device-id";

    @Override
    public Response intercept(Chain chain) throws IOException {
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        Request request = realInterceptorChain.request();
        // Requests are immutable, so the headers go on a copy built from the original, and that
        // copy is what proceeds down the chain.
        Request.Builder builder = request.newBuilder();

        // addHeader appends, so a request that already has this header name ends up carrying two
        // values.
        builder.addHeader(
                DEVICE_ID,
                DeviceUtil.deviceId(LandeDorManager.getInstance().getApp())
        );

        builder.addHeader(
                USER_INFO,
                ApplicationUtils.getUserAgentInfo(LandeDorManager.getInstance().getApp())
        );
        return realInterceptorChain.proceed(builder.build());
    }
}
