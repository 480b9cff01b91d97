/*
 * Use case that sends a command acceptance for this device's uid to TmpnRepository. Callers set
 * command and transactionId on the instance before it runs. Both are passed on as they are, null
 * if never set.
 */
package com.pelsavio.tmmssuite.service2;

import android.content.Context;

import app.async.UseCase;
import app.core2.AppGlobals;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.service.PreferenceHelper;
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandResult;
import com.pelsavio.tmmssuite.service2.repository.TmpnRepository;

import kotlin.coroutines.Continuation;

public final class AcceptedCommand extends UseCase {
    private String command;
    private String transactionId;
    private final TmpnRepository repository;

    public AcceptedCommand(TmpnRepository repository) {
        RuntimeHelpers.j(repository, "repository");
        this.repository = repository;
    }

    @Override
    public Object buildUseCaseObservable(Object params, Continuation continuation) {
        // Void has no instances, so only a null params gets past this cast, and any other object
        // throws ClassCastException.
        return buildUseCaseObservable((Void) params, continuation);
    }

    public Object buildUseCaseObservable(Void params, Continuation<? super AcceptedCommandResult> continuation) {
        TmpnRepository tmpnRepository = this.repository;
        Context context = AppGlobals.appContext;
        // The uid is read fresh from PreferenceHelper on each run, after the app context has been
        // passed to RuntimeHelpers.g.
        RuntimeHelpers.g(context);
        return tmpnRepository.acceptedCommand(PreferenceHelper.getInstance(context).uid(), this.transactionId, this.command, continuation);
    }

    public final String getCommand() {
        return this.command;
    }

    public final String getTransactionId() {
        return this.transactionId;
    }

    public final void setCommand(String str) {
        this.command = str;
    }

    public final void setTransactionId(String str) {
        this.transactionId = str;
    }
}
