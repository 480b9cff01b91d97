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

    /** The same DAO, under the getter name the Java callers use. */
    fun getHandledUrlDao(): HandledUrlDao = handledUrlDao()

    /** Records the user's answer for a URL (the feedback popup's submit). */
    fun updateStatus(url: String?, status: Int) = saveUrl(url, status)

    /** Records a URL's state (the privacy scanner's trusted action). */
    fun updateState(url: String?, state: Int) = saveUrl(url, state)

    fun saveUrl(url: String?, status: Int) {
        // Null or empty URLs are dropped before any coroutine starts.
        if (url.isNullOrEmpty()) return
        // The save runs on Dispatchers.Default, so the caller returns before the write is done.
        AppScope.scope().launch(Dispatchers.Default) {
            SaveHandledUrl(url, this@HandledURLDatabase, status, null).invokeSuspend(runtime.UnitValue)
        }
    }

    companion object {
        @JvmField
        val lazyScope = AppScope.provideLazy<HandledURLDatabase>(ServiceProvider.HANDLED_URL_DB_PROVIDER)
    }
}
