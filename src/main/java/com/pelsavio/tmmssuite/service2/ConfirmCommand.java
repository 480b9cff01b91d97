/*
 * Use case that asks TmpnRepository to confirm the command named by the transactionId set
 * beforehand, for this device's uid. Its continuation receives a JsonElement.
 */
package com.pelsavio.tmmssuite.service2;

import app.async.UseCase;
import app.core2.AppGlobals;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.google.gson.JsonElement;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service2.repository.TmpnRepository;

import kotlin.coroutines.Continuation;

public final class ConfirmCommand extends UseCase {
    private String transactionId;
    private final TmpnRepository repository;

    public ConfirmCommand(TmpnRepository repository) {
        RuntimeHelpers.j(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object buildUseCaseObservable(Object params, Continuation continuation) {
        // Bridges the untyped UseCase entry point, and params must be null since Void has no
        // instances.
        return buildUseCaseObservable((Void) params, continuation);
    }

    public Object buildUseCaseObservable(Void params, Continuation<? super JsonElement> continuation) {
        // The uid is read on every run, so a changed preference is used on the next call.
        return this.repository.confirmCommand(PreferenceHelper.getInstance(AppGlobals.appContext).uid(), this.transactionId, continuation);
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final void setTransactionId(String str) {
        this.transactionId = str;
    }
}
