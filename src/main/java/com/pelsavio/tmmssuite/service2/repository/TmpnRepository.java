package com.pelsavio.tmmssuite.service2.repository;

import com.google.gson.m_2;
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandResult;
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdResult;

import coroutines.Continuation2;

public interface TmpnRepository {

    public Object registerDestinationId(String pid, String destinationId, String psServiceId, String uniqueId, Continuation2<? super RegDestinationIdResult> cont);
    public Object acceptedCommand(String uniqueId, String transactionId,String response, Continuation2<? super AcceptedCommandResult> cont);
    public Object confirmCommand(String uniqueId, String transactionId, Continuation2<? super m_2> cont);

}
