/*
 * Declares three JSON POST calls for Retrofit, each a Kotlin suspend function seen from Java. The
 * trailing Continuation receives the decoded response, and the Object return is either that result
 * or the coroutine suspension marker. Request bodies are the Entity wrapper classes, and each path
 * is resolved against the Retrofit instance's base URL.
 */
package com.pelsavio.tmmssuite.service2.api;

import com.google.gson.JsonElement;
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandEntity;
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandResult;
import com.pelsavio.tmmssuite.service2.entity.ConfirmCommandEntity;
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdEntity;
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdResult;

import kotlin.coroutines.Continuation;

import retrofit2.http.POST;
import retrofit2.http.Body;

public interface TmpnApi {
    @POST("AcceptedCommand")
    Object acceptedCommand(@Body AcceptedCommandEntity body, Continuation<? super AcceptedCommandResult> cont);
    /**
     * This response is read as a raw JsonElement rather than a typed result class, so callers read
     * its fields themselves.
     */
    @POST("ConfirmCommand")
    Object confirmCommand(@Body ConfirmCommandEntity body, Continuation<? super JsonElement> cont);
    @POST("RegisterDestinationID")
    Object registerDestinationId(@Body RegDestinationIdEntity body, Continuation<? super RegDestinationIdResult> cont);
}
