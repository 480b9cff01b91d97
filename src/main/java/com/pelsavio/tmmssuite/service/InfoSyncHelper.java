/*
 * Contract for info sync: infoSyncFactory turns a command, transaction id, response and signature
 * into a Serializable, which handleInfoSync then applies with a Context.
 */
package com.pelsavio.tmmssuite.service;

import android.content.Context;

import java.io.Serializable;

public interface InfoSyncHelper {
    void handleInfoSync(Serializable response, Context context);

    Serializable infoSyncFactory(String cmd, String txId, String response, String sign);
}
