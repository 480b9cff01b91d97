/*
 * Records a URL with a status in HandledURLDatabase, as a coroutine body. The URL is
 * Base64-encoded and stored with the current time through the DAO's insertion adapter, inside one
 * transaction. invoke copies the instance through create, which keeps url, database and status,
 * and runs invokeSuspend immediately.
 */
package app.feedback;

import android.util.Base64;

import androidx.room.RoomDatabase;

import com.google.gson.internal.bind.RuntimeHelpers;

import com.pelsavio.tmmssuite.feedback.HandledURLDatabase;

import continuation.Continuation2;

import functions.SuspendFunction2;

import hashing.HashUtils;

import java.nio.charset.Charset;

import kotlinx.coroutines.CoroutineScope;

import coroutine.SuspendLambda;

import app.coroutine.ActivateEvent;


import runtime.UnitValue;

public final class SaveHandledUrl extends SuspendLambda implements SuspendFunction2 {
    public final String url;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SaveHandledUrl saveHandledUrl = (SaveHandledUrl) create((CoroutineScope) scope, (Continuation2) continuation);
        UnitValue unitValue = UnitValue.INSTANCE;
        saveHandledUrl.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            HandledURLDatabase handledURLDatabase = this.database;
            String str = this.url;
            Charset charset = java.nio.charset.StandardCharsets.UTF_8;
            byte[] bytes = str.getBytes(charset);
            RuntimeHelpers.i(bytes, "this as java.lang.String).getBytes(charset)");
            // Flag 0 is Base64.DEFAULT, which adds line breaks to the output, so "a" becomes
            // "YQ==\n". Lookups by encoded_url must encode the same way to find this row.
            byte[] encoded = Base64.encode(bytes, 0);
            RuntimeHelpers.i(encoded, "encode(url.toByteArray(), Base64.DEFAULT)");
            String encodedUrl = new String(encoded, charset);
            HandledUrlDao handledUrlDao = handledURLDatabase.getHandledUrlDao();
            HandledUrlEntity handledUrlEntity = new HandledUrlEntity(encodedUrl, this.status, System.currentTimeMillis());
            RoomDatabase roomDatabase = handledUrlDao.__db;
            roomDatabase.assertNotSuspendingTransaction();
            // setTransactionSuccessful is reached only if insert returns normally. endTransaction
            // in the finally block then commits, or rolls back when insert threw.
            roomDatabase.beginTransaction();
            try {
                handledUrlDao.__insertionAdapterOfHandledURLEntity.insert(handledUrlEntity);
                roomDatabase.setTransactionSuccessful();
            } finally {
                roomDatabase.endTransaction();
            }
        } catch (Exception e) {
            // Any failure, including one from encoding or from the insert, is printed and
            // swallowed. The coroutine still returns Unit, so callers see no error.
            e.printStackTrace();
        }
        return UnitValue.INSTANCE;
    }

    public SaveHandledUrl(String str, HandledURLDatabase handledURLDatabase, int status, Continuation2 continuation) {
        super(2, continuation);
        this.url = str;
        this.database = handledURLDatabase;
        this.status = status;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new SaveHandledUrl(this.url, this.database, this.status, continuation);
    }

    public final HandledURLDatabase database;
    public final int status;
}
