/*
 * Repository contract over the three TMPN calls. It takes the identifiers as separate strings
 * rather than the request entities that TmpnApi expects. Each method is a Kotlin suspend function
 * seen from Java and completes through its Continuation.
 */
package com.pelsavio.tmmssuite.service2.repository;

import com.google.gson.JsonElement;
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandResult;
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdResult;

import kotlin.coroutines.Continuation;

public interface TmpnRepository {

    public Object registerDestinationId(String pid, String destinationId, String psServiceId, String uniqueId, Continuation<? super RegDestinationIdResult> cont);
    public Object acceptedCommand(String uniqueId, String transactionId,String response, Continuation<? super AcceptedCommandResult> cont);
    public Object confirmCommand(String uniqueId, String transactionId, Continuation<? super JsonElement> cont);

}
