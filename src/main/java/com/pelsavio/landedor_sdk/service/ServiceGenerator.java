package com.pelsavio.landedor_sdk.service;

import com.pelsavio.landedor_sdk.intercepter.InsertHttpHeaderInterceptor;
import com.pelsavio.landedor_sdk.manager.LandeDorManager;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


/**
 * Holds one shared OkHttpClient and two Retrofit instances, one per server prefix. They are built
 * in static initializers, so the prefixes in LandeDorManager must be set before this class first
 * loads.
 */
public class ServiceGenerator {

    //加入SDK logging
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    public static OkHttpClient sHttpClient;
    private static Retrofit retrofit_as;
    private static Retrofit retrofit_maintain;

    static {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added as an application interceptor, so it logs full bodies before the header
        // interceptor runs. Headers added by the network interceptor do not show in these logs.
        builder.addInterceptor(interceptor);
        // The program's servers go to their stand-in when the setting server_stand_in names one.
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(com.pelsavio.tmmssuite.service.ServiceConfig.standInUrl(chain.request().url().toString())).build()));

        InsertHttpHeaderInterceptor insertHeader = new InsertHttpHeaderInterceptor();
        // As a network interceptor, it runs for every network request, redirects included. It does
        // not run for cache hits.
        builder.addNetworkInterceptor(insertHeader);

        sHttpClient = builder.build();
    }

    /**
     * Nothing in this class calls this method. The Retrofit instances use sHttpClient.
     */
    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            // Use the platform's default trust managers
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sfc = SSLContext.getInstance("SSL");
            sfc.init(null, trustManagers, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sfc.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The cast assumes the first default trust manager is an X509TrustManager.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs after the block above because static initializers run in textual order, so sHttpClient
     * is already built here.
     */
    static
    {
        // Both instances share the client, converter and call adapter, and differ only in base
        // URL.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(LandeDorManager.sAsServerUrlPrefix)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RxCallAdapterFactory())
                .client(sHttpClient);

        retrofit_as = retrofitBuilder.build();

        Retrofit.Builder maintainRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(LandeDorManager.sMaintainServerUrlPrefix)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new RxCallAdapterFactory())
                .client(sHttpClient);

        retrofit_maintain = maintainRetrofitBuilder.build();
    }

    public static <S> S createService_AS(Class<S> serviceClass) {
        return retrofit_as.create(serviceClass);
    }

    public static <S> S createService_Maintain(Class<S> serviceClass) {
        return retrofit_maintain.create(serviceClass);
    }

}
