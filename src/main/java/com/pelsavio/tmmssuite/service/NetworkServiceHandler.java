package com.pelsavio.tmmssuite.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// message handle class used to receive and redirect intent to communication service for processing
public final class NetworkServiceHandler extends Handler{
	public final NetworkCommunicationService service;
	
	public NetworkServiceHandler(NetworkCommunicationService service,Looper looper) {
		super(looper);
		this.service = service; 
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent intent = (Intent) msg.obj;
		NetworkCommunicationService.handleIntentFor(this.service, intent);
	}
}
