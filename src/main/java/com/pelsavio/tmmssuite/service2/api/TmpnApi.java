package com.pelsavio.tmmssuite.service2.api;

import com.google.gson.m_2;
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandEntity;
import com.pelsavio.tmmssuite.service2.entity.AcceptedCommandResult;
import com.pelsavio.tmmssuite.service2.entity.ConfirmCommandEntity;
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdEntity;
import com.pelsavio.tmmssuite.service2.entity.RegDestinationIdResult;

import coroutines.Continuation2;

import http.ApiPath;
import http.BodyArg;

public interface TmpnApi {
    @ApiPath("AcceptedCommand")
    Object acceptedCommand(@BodyArg AcceptedCommandEntity body, Continuation2<? super AcceptedCommandResult> cont);
    @ApiPath("ConfirmCommand")
    Object confirmCommand(@BodyArg ConfirmCommandEntity body, Continuation2<? super m_2> cont);
    @ApiPath("RegisterDestinationID")
    Object registerDestinationId(@BodyArg RegDestinationIdEntity body, Continuation2<? super RegDestinationIdResult> cont);
}
