package com.pelsavio.tmmssuite.feedback

import androidx.room.RoomDatabase
import app.core.ServiceProvider
import app.coroutine.AppScope
import app.feedback.HandledUrlDao
import app.feedback.SaveHandledUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class HandledURLDatabase : RoomDatabase() {

    abstract fun handledUrlDao(): HandledUrlDao

    fun saveUrl(url: String?, status: Int) {
        // Null or empty URLs are dropped before any coroutine starts.
        if (url.isNullOrEmpty()) return
        // The save runs on Dispatchers.Default, so the caller returns before the write is done.
        AppScope.scope().launch(Dispatchers.Default) {
            SaveHandledUrl(url, this@HandledURLDatabase, status)
        }
    }

    companion object {
        @JvmField
        val handledUrlDb = AppScope.provideLazy(ServiceProvider.HANDLED_URL_DB_PROVIDER)
    }
}
