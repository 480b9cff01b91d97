/*
 * Use case that registers a registrationID with TmpnRepository together with this device's uid and
 * pid, and its continuation receives a RegDestinationIdResult. The ID must be set with
 * setRegistrationID before running, otherwise null is sent.
 */
package com.pelsavio.tmmssuite.service2;

import app.async.UseCase;
import app.core2.AppGlobals;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdResult;
import com.pelsavio.tmmssuite.service2.repository.TmpnRepository;

import kotlin.coroutines.Continuation;

public final class RegisterDestinationId extends UseCase {
    private String registrationID;
    private final TmpnRepository repository;

    public RegisterDestinationId(TmpnRepository repository) {
        RuntimeHelpers.j(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object buildUseCaseObservable(Object params, Continuation continuation) {
        // Only a null params passes the cast to Void.
        return buildUseCaseObservable((Void) params, continuation);
    }

    public Object buildUseCaseObservable(Void params, Continuation<? super RegDestinationIdResult> continuation) {
        // Arguments go in the order uid, the fixed string "100", pid, then registrationID, and
        // PreferenceHelper is fetched once for each value.
        return this.repository.registerDestinationId(PreferenceHelper.getInstance(AppGlobals.appContext).uid(), "100", PreferenceHelper.getInstance(AppGlobals.appContext).pid(), this.registrationID, continuation);
    }

    public final String getRegistrationID() {
        return this.registrationID;
    }

    public final void setRegistrationID(String str) {
        this.registrationID = str;
    }
}
