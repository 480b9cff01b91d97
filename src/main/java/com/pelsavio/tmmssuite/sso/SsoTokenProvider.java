/*
 * Exposes three SQLite tables of the SSO database (ssotoken, login and oidc) through a
 * ContentProvider addressed by content URIs. onCreate must run first: it registers the URI
 * patterns in the shared static matcher and creates the database helper that every other method
 * uses. Each CRUD method maps the incoming URI to a table through the matcher and rejects unknown
 * URIs with IllegalArgumentException. After a write it notifies observers of the URI, and query
 * ties its cursor to that same URI so those observers see the change.
 */
package com.pelsavio.tmmssuite.sso;

import app.util.LogHelper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import app.sso.SsoTokenDbHelper;

import app.core2.TmmsLogger2;

public class SsoTokenProvider extends ContentProvider {

    /**
     * Provider Constants
     */
    public static final Uri tokenUri = Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.sso/token");
    public static final Uri loginUri = Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.sso/login");
    public static final Uri oidcUri = Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.sso/oidc");

    /**
     * Same Uri as oidcUri
     */
    public static final Uri oidcUriAlt = Uri.parse("content://com.pelsavio.tmmssuite.oemnttw.jp.provider.sso/oidc");

    /**
     * Helper UriMatcher to recognize incoming Uris
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Projection maps for all tables
     */
    public static final HashMap<String, String> tokenProjectionMap;
    public static final HashMap<String, String> loginProjectionMap;
    public static final HashMap<String, String> oidcProjectionMap;

    /**
     * Match codes returned by uriMatcher.match. An unregistered URI yields NO_MATCH, which reaches
     * the default branches and throws.
     */
    private static final int TOKEN = 1;
    private static final int TOKEN_ID = 2;
    private static final int LOGIN = 3;
    private static final int OIDC = 4;

    /**
     * Database helper used for all queries.
     */
    public SsoTokenDbHelper dbHelper;

    @Override
    public final boolean onCreate() {
        // Register the Uris handled by this content provider
        uriMatcher.addURI("com.pelsavio.tmmssuite.oemnttw.jp.provider.sso", "token", TOKEN);
        // The # wildcard matches one numeric path segment, so token/42 gives TOKEN_ID while
        // token/abc matches nothing.
        uriMatcher.addURI("com.pelsavio.tmmssuite.oemnttw.jp.provider.sso", "token/#", TOKEN_ID);
        uriMatcher.addURI("com.pelsavio.tmmssuite.oemnttw.jp.provider.sso", "login", LOGIN);
        uriMatcher.addURI("com.pelsavio.tmmssuite.oemnttw.jp.provider.sso", "oidc", OIDC);

        // The helper is created here, so dbHelper is null until the platform has called onCreate;
        // every CRUD method dereferences it.
        dbHelper = new SsoTokenDbHelper(getContext());
        return false;
    }

    @Override
    public final int delete(Uri uri, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch(uriMatcher.match(uri)) {
            case TOKEN:
                count = db.delete("ssotoken", whereClause, whereArgs);
                break;
            case TOKEN_ID:
                // For token/42, getPathSegments() is [token, 42], so index 1 is the row id.
                String id = uri.getPathSegments().get(1);
                // The row id is always part of the condition. A non-empty caller clause is added
                // through LogHelper.wrap, and an empty or null one adds nothing. whereArgs bind
                // only the caller's own placeholders.
                count = db.delete("ssotoken", "_id = "
                        + id +
                        (!TextUtils.isEmpty(whereClause)
                                ? LogHelper.wrap(" AND (", whereClause, ")")
                                : ""),
                        whereArgs);
                break;
            case LOGIN:
                count = db.delete("login", whereClause, whereArgs);
                break;
            case OIDC:
                count = db.delete("oidc", whereClause, whereArgs);
                break;
            default:
                throw new IllegalArgumentException(LogHelper.concat("Unknown URI: ", uri));
        }
        // Observers of the request URI are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;

    }

    @Override
    public final String getType(Uri uri){
        // Only the token collection reports a dir type. The single token row and the login and
        // oidc URIs report item types.
        switch(uriMatcher.match(uri)){
            case TOKEN:
                return "vnd.android.cursor.dir/vnd.tmms.ssoToken";
            case TOKEN_ID:
                return "vnd.android.cursor.item/vnd.tmms.ssoToken";
            case LOGIN:
                return "vnd.android.cursor.item/vnd.tmms.login";
            case OIDC:
                return "vnd.android.cursor.item/vnd.tmms.oidc";
            default:
                throw new IllegalArgumentException(LogHelper.concat("Unknown URI: ", uri));
        }
    }

    @Override
    public final Uri insert(Uri uri, ContentValues initialValues){
        TmmsLogger2.errorTagged("ProtectionProvider", "insert");
        long rowID;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch(uriMatcher.match(uri)){
            case TOKEN:
                // SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces
                // a URI. The new URI is the table's base URI plus the id, for example tokenUri
                // with 7 appended.
                rowID = db.insert("ssotoken", null, initialValues);
                if(rowID > 0){
                    Uri _uri = ContentUris.withAppendedId(tokenUri, rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                    return _uri;
                }
                // A failed insert leaves the switch here and reaches the (02) exception below.
                // This keeps it distinct from an unsupported URI, which throws (01).
                break;
            case TOKEN_ID:
                // Inserting under a specific row id is rejected; inserts go through the token
                // collection URI.
                throw new IllegalArgumentException(LogHelper.concat("[Insert](01)Unknown URI: ", uri));
            case LOGIN:
                rowID = db.insert("login", null, initialValues);
                if(rowID > 0){
                    Uri _uri = ContentUris.withAppendedId(loginUri, rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                    return _uri;
                }
                break;
            case OIDC:
                rowID = db.insert("oidc", null, initialValues);
                if(rowID > 0){
                    Uri _uri = ContentUris.withAppendedId(oidcUri, rowID);
                    getContext().getContentResolver().notifyChange(_uri,null);
                    return _uri;
                }
                break;
            default:
                throw new IllegalArgumentException(LogHelper.concat("[Insert](01)Unknown URI: ", uri));
        }
        throw new IllegalArgumentException(LogHelper.concat("[Insert](02)Unknown URI: ", uri));

    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder){

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch(uriMatcher.match(uri)){
            case TOKEN:
                qb.setTables("ssotoken");
                qb.setProjectionMap(tokenProjectionMap);
                break;
            case TOKEN_ID:
                qb.setTables("ssotoken");
                qb.setProjectionMap(tokenProjectionMap);
                // Limits the query to the row id from path segment 1. SQLiteQueryBuilder combines
                // this with any caller selection using AND.
                qb.appendWhere(("_id = " + uri.getPathSegments().get(1)));
                break;
            case LOGIN:
                qb.setTables("login");
                qb.setProjectionMap(loginProjectionMap);
                break;
            case OIDC:
                qb.setTables("oidc");
                qb.setProjectionMap(oidcProjectionMap);
                break;
            default:
                throw new IllegalArgumentException(LogHelper.concat("Unknown URI: ", uri));
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // When projection is null, the builder selects exactly the columns in the chosen
        // projection map, for example _id and token for ssotoken. The three nulls leave grouping,
        // having and ordering unset.
        Cursor c = qb.query(db, projection, selection, selectionArgs,
                null, null, null);
        // Ties the cursor to the request URI, so the notifyChange calls made by delete, insert and
        // update on that URI reach its observers.
        c.setNotificationUri(getContext().getContentResolver(),uri);
        return c;

    }

    @Override
    public final int update(Uri uri, ContentValues initialValues,
                      String selection, String[] selectionArgs){
        TmmsLogger2.errorTagged("ProtectionProvider", "update");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        // table stays null until the LOGIN or OIDC branch picks a table name.
        String table = null;
        switch(uriMatcher.match(uri)){
            case TOKEN:
                count = db.update("ssotoken", initialValues, selection, selectionArgs);
                break;
            case TOKEN_ID:
                String id = uri.getPathSegments().get(1);
                String whereClause;
                // An empty selection leaves only the id condition. Otherwise the selection is
                // appended in parentheses, so id 42 with token=? becomes _id = 42 AND (token=?).
                if (TextUtils.isEmpty(selection)) {
                    whereClause = "";
                } else {
                    whereClause = " AND (" + selection + ")";
                }
                count = db.update("ssotoken", initialValues, "_id = " + id + whereClause, selectionArgs);
                break;
            // LOGIN has no break. It sets table to login and falls through into the OIDC branch,
            // whose null check keeps login. Reaching OIDC directly sets oidc. Both cases then
            // share the single update call, so reordering these cases or adding a break would
            // change which table is written.
            case LOGIN:
                if (table == null) {
                    table = "login";
                }
            case OIDC:
                if (table == null) {
                    table = "oidc";
                }
                count = db.update(table, initialValues, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException(LogHelper.concat("Unknown URI: ", uri));

        }
        // Notifies on the request URI whatever count is, including 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    static{

        // The maps are filled once at class load, before any provider instance exists, and each
        // maps a column name to itself for SQLiteQueryBuilder.
        tokenProjectionMap = new HashMap<>();
        tokenProjectionMap.put("_id", "_id");
        tokenProjectionMap.put("token", "token");

        loginProjectionMap = new HashMap<>();
        loginProjectionMap.put("_id", "_id");
        loginProjectionMap.put("islogin", "islogin");

        oidcProjectionMap = new HashMap<>();
        oidcProjectionMap.put("_id", "_id");
        oidcProjectionMap.put("oidcstate", "oidcstate");
    }
}
