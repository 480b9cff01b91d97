/*
 * Holds two LazyValue delegates built by AppScope.lazy from ServiceProviders factories, one for
 * TmpnApi and one for TmpnRepository. Each getter reads its delegate's value and casts it to its
 * type.
 */
package com.pelsavio.tmmssuite.service2;

import app.coroutine.AppScope;
import app.providers.ServiceProviders;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.service2.api.TmpnApi;
import com.pelsavio.tmmssuite.service2.repository.TmpnRepository;

import lazy.LazyValue;

public final class TmpnInjector {
    private static final LazyValue api$delegate;
    public static final TmpnInjector INSTANCE = new TmpnInjector();
    private static final LazyValue serverRepo$delegate = AppScope.lazy(ServiceProviders.tmpnRepositoryFactory);

    private TmpnInjector() {
    }

    static {
        // Static initialization runs in declaration order, so this block runs after the INSTANCE
        // and serverRepo$delegate initializers. Both delegates still exist before any getter can
        // run.
        LazyValue apiLazy = AppScope.lazy(ServiceProviders.tmpnApiFactory);
        api$delegate = apiLazy;
    }

    public static final TmpnApi getApi() {
        Object value = api$delegate.getValue();
        RuntimeHelpers.i(value, "<get-api>(...)");
        return (TmpnApi) value;
    }

    public static final TmpnRepository getServerRepo() {
        return (TmpnRepository) serverRepo$delegate.getValue();
    }
}
