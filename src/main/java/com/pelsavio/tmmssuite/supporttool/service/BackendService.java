/*
 * Runs the log collection commands as a started service that cannot be bound. onCreate starts two
 * HandlerThreads with an AppMessageHandler on each and fills an SftpConfig from string resources.
 * Each start command then goes through handleIntent, which turns the intent action into an empty
 * message: start and stop go to handler1, and the send-file request goes to handler2. A missing or
 * unknown action, or a start without tCode, quits both threads and stops the service. Because
 * onCreate runs before the first onStartCommand, the handlers are always set before handleIntent
 * posts to them.
 */
package com.pelsavio.tmmssuite.supporttool.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;

import app.core2.TmmsLogger2;
import app.logstore.LogManager;
import app.logstore.NotificationScanner;
import app.main.SupportUtils;
import messaging.AppMessageHandler;
import app.sftp.SftpConfig;

import com.pelsavio.tmmssuite.encrypt.TmEncrypt;
import com.pelsavio.tmmssuite.oemnttw.jp.R;

import diagnostics.LogCollector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendService extends Service {
	public final String logTag = SupportUtils.tagFor(BackendService.class);
	public HandlerThread handlerThread1;
	public HandlerThread handlerThread2;
	public AppMessageHandler handler1;
	public AppMessageHandler handler2;
	/**
	 * Holds the tCode from the most recent start request.
	 */
	public String collectorTCode;
	public SftpConfig sftpConfig;
	public LogCollector dumpManager;

	public BackendService() {
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null; // do not allow client to bind
	}

	public final void handleIntent (Intent intent) {
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		
		if(action == null) {
    		// An intent with no action cannot be routed, so the worker threads are ended and the
    		// service is stopped.
    		stopThreads();
 	   		stopServices();
 	   		return;
 	   	}
		
		TmmsLogger2.debugTagged(logTag, "get action " + action);
		
		switch (action) {
		case "com.pelsavio.tmmssuite.supporttool.ACTION_START_COLLECT":
			collectorTCode = intent.getStringExtra("tCode");
        		if (collectorTCode != null) {
				NotificationScanner.logDebug(logTag, "get collector tCode: " + collectorTCode + "  Dump mode:" + LogManager.collectLog);
			}
			if(!TextUtils.isEmpty(collectorTCode)) {
				// A non-empty tCode is required; null and "" both lead to the stop branch below.
				handler1.sendEmptyMessage(6);
			} else {
				NotificationScanner.logDebug(logTag, "get collector tCode: is null, stop service ...");
				stopThreads();
				stopServices();
			}
			break;
		case "com.pelsavio.tmmssuite.supporttool.ACTION_SEND_FILE_TO_CTIS":
			// Sending runs on the second thread, so it is queued separately from the start and
			// stop messages on handler1.
			BackendService.this.handler2.sendEmptyMessage(7);
			break;
		case "com.pelsavio.tmmssuite.supporttool.ACTION_STOP_COLLECT":
			handler1.sendEmptyMessage(8);
			break;
		default:
			NotificationScanner.logDebug(logTag, "action not found");
			stopThreads();
			stopServices();
			break;
		}
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		// Any exception from routing stops the service instead of propagating out of the lifecycle
		// callback.
		try {
			handleIntent(intent);
		} catch (Exception e) {
			e.printStackTrace();
			stopSelf();
		}

		return super.onStartCommand(intent, flags, startId);
	}
	
    @Override
	public final void onCreate() {
        super.onCreate();
        handlerThread1 = new HandlerThread("HandlerThread1");
        handlerThread2 = new HandlerThread("HandlerThread2");
        handlerThread1.start();
        handlerThread2.start();

        handler1 = new AppMessageHandler(this, handlerThread1.getLooper(), 21);
        handler2 = new AppMessageHandler(this, handlerThread2.getLooper(), 21);
        // This third handler, on the main looper, is not stored in a field.
        new AppMessageHandler(this, this.getMainLooper(), 21);
        
        Context context = getApplicationContext();
        sftpConfig = new SftpConfig();            
        sftpConfig.setHost(context.getString(R.string.sftp_ip));
        // The password resource is passed through TmEncrypt.decryptStr before use. The port
        // resource must parse as an integer, or onCreate throws NumberFormatException.
        sftpConfig.setPassword(TmEncrypt.decryptStr(context.getString(R.string.sftp_password)));
        sftpConfig.setChDir(context.getString(R.string.sftp_default_folder));
        sftpConfig.setUser(context.getString(R.string.sftp_account));
        sftpConfig.setPort(Integer.parseInt(context.getString(R.string.sftp_port)));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

     public final void stopServices() {
		NotificationScanner.logDebug(logTag, "stopServices");

		// Builds an explicit intent for this class so that stopService targets this service.
		Intent service = new Intent();
		service.setClass(this, BackendService.class);

		stopService(service);
	}
    
   public final void stopThreads() {
	   NotificationScanner.logDebug(logTag, "stopThread");
	   // quit ends the looper, and clearing the field makes a second call skip this thread.
	   // interrupt then wakes the thread if it is blocked inside a message.
	   if (handlerThread1 != null) {
		   handlerThread1.quit();
		   Thread tmp = handlerThread1;
		   handlerThread1 = null;
		   tmp.interrupt();
	   }

	   if (handlerThread2 != null) {
		   handlerThread2.quit();
		   Thread tmp = handlerThread2;
		   handlerThread2 = null;
		   tmp.interrupt();
	   }
   }
   
   /**
    * A shared cached pool, static so it is not tied to any single service instance.
    */
   public static final ExecutorService executor = Executors.newCachedThreadPool();
}
