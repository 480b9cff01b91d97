/*
 * Abstract Room database that exposes the encrypt-key DAO, a lazily created dispatcher and a key
 * lookup. The lookup returns the stored value, or an empty string after printing the stack trace
 * if the query throws.
 */
package com.pelsavio.tmmssuite.database;

import androidx.room.RoomDatabase;

import app.coroutine.AppScope;

import app.core.ServiceProvider;

import dao.EncryptKeyDao;

import lazy.LazyValue;

public abstract class EncryptKeyDatabase extends RoomDatabase {
    public static final LazyValue dispatcher = AppScope.createLazy(ServiceProvider.ENCRYPT_KEY_DB_PROVIDER);

    public abstract EncryptKeyDao encryptKeyDao();

    public final String getEncryptKey(String str) {
        try {
            String value = encryptKeyDao().getKeyValue(str);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
