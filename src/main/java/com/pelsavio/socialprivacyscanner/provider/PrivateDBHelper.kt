/*
 * Creates and versions the SQLite file private.db, which holds two identically shaped tables,
 * fpsa_private and tpsa_private, each with an autoincrementing _id key and a non-null content text
 * column.
 */
package com.pelsavio.socialprivacyscanner.provider

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class PrivateDBHelper(context: Context?) : SQLiteOpenHelper(context, "private.db", null, 2) {
    override fun onCreate(db: SQLiteDatabase) {
        // Create the table where we're going to store our private information
        db.execSQL(FACEBOOK_SQL_QUERY_CREATE)
        db.execSQL(TWITTER_SQL_QUERY_CREATE)
    }

    /**
     * Runs when the file on disk has a schema version below the 2 passed to the constructor; both
     * tables are dropped before onCreate rebuilds them, so every stored row is discarded rather
     * than migrated.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // We simply drop the tables and create them again.
        db.execSQL(FACEBOOK_SQL_QUERY_DROP)
        db.execSQL(TWITTER_SQL_QUERY_DROP)
        onCreate(db)
    }

    companion object {
        private const val FACEBOOK_SQL_QUERY_DROP = "DROP TABLE IF EXISTS fpsa_private;"
        private const val FACEBOOK_SQL_QUERY_CREATE = ("CREATE TABLE fpsa_private (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL);")
        private const val TWITTER_SQL_QUERY_DROP = "DROP TABLE IF EXISTS tpsa_private;"
        private const val TWITTER_SQL_QUERY_CREATE = ("CREATE TABLE tpsa_private (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT NOT NULL);")
    }

}
