/*
 * Android broadcast receiver that logs each received action and runs a BackgroundTask, built from
 * the code 13, this receiver, the context and the intent, on a new thread. Because the task is
 * handed this receiver, it can reach both public final fields that the constructor sets.
 */
package com.pelsavio.optimizer.lorvovia.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.lorvovia.LorvoViaController;

import lorvovia.SettingsLocks;

import app.background2.BackgroundTask;

import app.core2.TmmsLogger2;

/**
 * Receives broadcast.
 */
public class LorvoViaReceiver extends BroadcastReceiver {

    public static boolean enabled = true;

    public final LorvoViaController screenController;

    public final SettingsLocks screenManager;

    /**
     * Constructor.
     *
     * @param context
     *            Context
     * @param newScreenController
     *            LorvoViaController
     */
    public LorvoViaReceiver(Context context, LorvoViaController newScreenController) {
        screenController = newScreenController;
        // Fetched with the constructor's context, which may differ from the context later passed
        // to onReceive.
        screenManager = SettingsLocks.getInstance(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TmmsLogger2.infoMessage("LorvoViaReceiver onReceive " + intent.getAction());
        new Thread(new BackgroundTask(13, this, context, intent)).start();
    }

}
