/*
 * Exposes the two tables of private.db through a content provider, routing each URI through the
 * shared UriMatcher to fpsa_private or tpsa_private and to either the whole table or a single row.
 * onCreate fills in the authority strings, the base URIs and the matcher patterns, and it creates
 * the database helper, so every other method depends on it having run first. Queries, inserts,
 * updates and deletes all go through that one helper. Each write then notifies observers on the
 * affected URI, and query registers its cursor for those notifications.
 */
package com.pelsavio.socialprivacyscanner.provider

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri
import android.provider.BaseColumns
import android.text.TextUtils

class PrivateResultProvider : ContentProvider() {

    /**
     * Base URIs built in onCreate; insert appends new row ids to them.
     */
    private lateinit var facebookUri: Uri
    private lateinit var twitterUri: Uri

    /**
     * Runs for every instance and writes the same two identity entries into the shared companion
     * map, so repeated construction leaves it unchanged.
     */
    init {
        // Columns exposed to queries
        sPrivateProjectionMap[BaseColumns._ID] = BaseColumns._ID
        sPrivateProjectionMap["content"] = "content"
    }

    /**
     * Returns the row count reported by SQLiteDatabase.delete; single-row URIs combine their id
     * condition with the caller's selection.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String?>?): Int {
        val db: SQLiteDatabase = mDbHelper.writableDatabase
        val count: Int
        when (sUriMatcher.match(uri)) {
            FACEBOOK_PRIVATE_TYPE_LIST -> count = db.delete("fpsa_private", selection, selectionArgs)
            FACEBOOK_PRIVATE_TYPE_ONE -> {
                val segment: String = uri.pathSegments[1]
                // Builds "_id = <segment>" and adds the caller's clause only when one is given;
                // for example, selection "content = ?" yields "_id = <segment> AND (content = ?)".
                // The parentheses keep an OR inside the caller's clause from escaping the id
                // condition.
                val delWhere: String = StringBuilder().append(BaseColumns._ID)
                    .append(" = ").append(segment).append(if (!TextUtils.isEmpty(selection)) {
                        " AND (".toString() + selection + ')'
                    } else "").toString()
                count = db.delete("fpsa_private", delWhere, selectionArgs)
            }
            TWITTER_PRIVATE_TYPE_LIST -> count = db.delete("tpsa_private", selection, selectionArgs)
            TWITTER_PRIVATE_TYPE_ONE -> {
                val segment: String = uri.pathSegments[1]
                val delWhere: String = StringBuilder().append(BaseColumns._ID)
                    .append(" = ").append(segment).append(if (!TextUtils.isEmpty(selection)) {
                        " AND (".toString() + selection + ')'
                    } else "").toString()
                count = db.delete("tpsa_private", delWhere, selectionArgs)
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        // Observers registered on this URI, such as cursors returned by query, are told to reload;
        // this step is skipped when there is no context.
        val context = context
        if (context != null) {
            val resolver = context.contentResolver
            if (resolver != null) {
                resolver.notifyChange(uri, null)
            }
        }
        return count
    }

    /**
     * Table URIs map to cursor.dir MIME types and single-row URIs map to cursor.item types.
     */
    override fun getType(uri: Uri): String {
        return when (sUriMatcher.match(uri)) {
            FACEBOOK_PRIVATE_TYPE_LIST -> "vnd.android.cursor.dir/vnd.fpsa.private"
            FACEBOOK_PRIVATE_TYPE_ONE -> "vnd.android.cursor.item/vnd.fpsa.private"
            TWITTER_PRIVATE_TYPE_LIST -> "vnd.android.cursor.dir/vnd.tpsa.private"
            TWITTER_PRIVATE_TYPE_ONE -> "vnd.android.cursor.item/vnd.tpsa.private"
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
    }

    /**
     * Only table-level URIs are accepted, because a new row gets its id from the database and not
     * from the path.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Validate the requested uri
        if (sUriMatcher.match(uri) != FACEBOOK_PRIVATE_TYPE_LIST &&
                sUriMatcher.match(uri) != TWITTER_PRIVATE_TYPE_LIST) {
            throw IllegalArgumentException("[Insert](01)Unknown URI: $uri")
        }

        val db: SQLiteDatabase = mDbHelper.writableDatabase
        if (sUriMatcher.match(uri) == FACEBOOK_PRIVATE_TYPE_LIST) {
            val rowId = db.insert("fpsa_private", null, values)
            // SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces a
            // result URI.
            if (rowId > 0) {
                val privateUri = ContentUris.withAppendedId(facebookUri, rowId)
                val context = context
                if (context != null) {
                    val resolver = context.contentResolver
                    resolver?.notifyChange(privateUri, null)
                }
                return privateUri
            }
        } else {
            val rowId = db.insert("tpsa_private", null, values)
            if (rowId > 0) {
                val privateUri = ContentUris.withAppendedId(twitterUri, rowId)
                val context = context
                if (context != null) {
                    val resolver = context.contentResolver
                    resolver?.notifyChange(privateUri, null)
                }
                return privateUri
            }
        }
        // Reached when the insert produced no positive row id.
        throw IllegalArgumentException("[Insert](02)Unknown URI: $uri")
    }

    /**
     * Both authority fields get the same string, so the matcher tells the tables apart by the
     * first path segment alone.
     */
    override fun onCreate(): Boolean {
        FACEBOOK_PRIVATE = "com.pelsavio.tmmssuite.oemnttw.jp.provider.private"
        facebookUri = Uri.parse("content://$FACEBOOK_PRIVATE/facebook")

        TWITTER_PRIVATE = "com.pelsavio.tmmssuite.oemnttw.jp.provider.private"
        twitterUri = Uri.parse("content://$TWITTER_PRIVATE/twitter")

        // The # wildcard matches only a numeric segment, so a path such as facebook/private/abc
        // gets NO_MATCH and each method then throws IllegalArgumentException.
        sUriMatcher.addURI(FACEBOOK_PRIVATE, "facebook/private", FACEBOOK_PRIVATE_TYPE_LIST)
        sUriMatcher.addURI(FACEBOOK_PRIVATE, "facebook/private/#", FACEBOOK_PRIVATE_TYPE_ONE)
        sUriMatcher.addURI(TWITTER_PRIVATE, "twitter/private", TWITTER_PRIVATE_TYPE_LIST)
        sUriMatcher.addURI(TWITTER_PRIVATE, "twitter/private/#", TWITTER_PRIVATE_TYPE_ONE)

        // Creating the helper does not open the file; it is opened on the first readableDatabase
        // or writableDatabase call.
        mDbHelper = PrivateDBHelper(context)
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String?>?,
        sortOrder: String?
    ): Cursor {
        // With a projection map set, requested columns are resolved through sPrivateProjectionMap,
        // and a null projection selects every mapped column.
        val builder = SQLiteQueryBuilder()
        when (sUriMatcher.match(uri)) {
            FACEBOOK_PRIVATE_TYPE_LIST -> {
                builder.tables = "fpsa_private"
                builder.projectionMap = sPrivateProjectionMap
            }
            FACEBOOK_PRIVATE_TYPE_ONE -> {
                builder.tables = "fpsa_private"
                builder.projectionMap = sPrivateProjectionMap
                // appendWhere adds the id condition, which the builder joins with AND to the
                // selection passed to query.
                builder.appendWhere(BaseColumns._ID + " = " + uri.pathSegments[1])
            }
            TWITTER_PRIVATE_TYPE_LIST -> {
                builder.tables = "tpsa_private"
                builder.projectionMap = sPrivateProjectionMap
            }
            TWITTER_PRIVATE_TYPE_ONE -> {
                builder.tables = "tpsa_private"
                builder.projectionMap = sPrivateProjectionMap
                builder.appendWhere(BaseColumns._ID + " = " + uri.pathSegments[1])
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        val db: SQLiteDatabase = mDbHelper.readableDatabase
        val c = builder.query(
            db, projection, selection,
            selectionArgs, null, null, sortOrder
        )
        val context = context
        // Links the cursor to the request URI, so notifyChange from insert, update or delete on
        // that URI reaches its observers.
        c.setNotificationUri(context?.contentResolver, uri)
        return c
    }

    /**
     * Routes URIs the same way delete does and returns the number of rows changed.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String?>?
    ): Int {
        val db: SQLiteDatabase = mDbHelper.writableDatabase
        val count: Int
        when (sUriMatcher.match(uri)) {
            FACEBOOK_PRIVATE_TYPE_LIST -> count = db.update(
                "fpsa_private", values, selection,
                selectionArgs
            )
            FACEBOOK_PRIVATE_TYPE_ONE -> {
                val segment: String = uri.pathSegments[1]
                // Combines "_id = <segment>" with the caller's selection in parentheses, as delete
                // does.
                val updWhere: String = StringBuilder().append(BaseColumns._ID)
                    .append(" = ").append(segment).append((if (TextUtils.isEmpty(selection)) "" else " AND ($selection)").toString()).toString()
                count = db.update(
                    "fpsa_private", values, updWhere,
                    selectionArgs
                )
            }
            TWITTER_PRIVATE_TYPE_LIST -> count = db.update(
                "tpsa_private", values, selection,
                selectionArgs
            )
            TWITTER_PRIVATE_TYPE_ONE -> {
                val segment: String = uri.pathSegments[1]
                val updWhere: String = StringBuilder().append(BaseColumns._ID)
                    .append(" = ").append(segment).append((if (TextUtils.isEmpty(selection)) "" else " AND ($selection)").toString()).toString()
                count = db.update(
                    "tpsa_private", values, updWhere,
                    selectionArgs
                )
            }
            else -> throw IllegalArgumentException("Unknown URI: $uri")
        }
        val context = context
        if (context != null) {
            val r = context.contentResolver
            // Notifies the URI as requested, whether it is a table URI or a single-row URI.
            r?.notifyChange(uri, null)
        }
        return count
    }

    /**
     * Set only in onCreate; because it is lateinit, any data call that runs first throws.
     */
    private lateinit var mDbHelper: PrivateDBHelper

    companion object {
        /**
         * Codes returned by sUriMatcher; an unmatched URI yields NO_MATCH (-1) and falls into each
         * method's else branch.
         */
        private const val FACEBOOK_PRIVATE_TYPE_LIST = 1
        private const val FACEBOOK_PRIVATE_TYPE_ONE = 2
        private const val TWITTER_PRIVATE_TYPE_LIST = 3
        private const val TWITTER_PRIVATE_TYPE_ONE = 4
        /**
         * Shared by all instances and empty until onCreate registers the four patterns.
         */
        private val sUriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        private val sPrivateProjectionMap = HashMap<String?, String?>()

        @JvmField
        var FACEBOOK_PRIVATE: String = ""

        @JvmField
        var TWITTER_PRIVATE: String = ""
    }

}
