/*
 * Wraps push-messaging registration as a network job with fixed start, success and error intent
 * actions. Running it hands the application context to RegistrationAgent.start.
 */
package com.pelsavio.tmmssuite.service;

import com.pelsavio.tmmssuite.service.fcm.RegistrationAgent;

public class C2DMRegistrationJob extends NetworkBaseJob {
    
    private String senderID;
    
    public C2DMRegistrationJob(Boolean isRealServer, Boolean needsAuth, Boolean retryable, String aSenderID, String projectCode) {
        super("com.pelsavio.tmmssuite.start.C2DMRegistrationJob", "com.pelsavio.tmmssuite.C2DMRegistrationJob.succ", "com.pelsavio.tmmssuite.C2DMRegistrationJob.erro", isRealServer, needsAuth, retryable, projectCode);
        this.senderID = aSenderID;
    }

    @Override
    public void execute() {
        // Locking on the class object means two job instances running at once cannot start
        // registration concurrently; serviceDelegate must already be set, because execute
        // dereferences it.
        synchronized (C2DMRegistrationJob.class) {
            	RegistrationAgent.start(this.serviceDelegate.getApplicationContext());
        }
    }
}
