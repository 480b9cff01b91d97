/*
 * Exposes the VPN connection state to other apps through one URI, the vpnstate path under this
 * provider's authority. Each query first stores a row with the live connection state through
 * VpnStateDao. It then returns a cursor over every vpn_state row from the shared VpnDataBase and
 * reports the queried state to analytics. getType gives a single-item type for that URI; insert,
 * delete and update change nothing and return null or 0.
 */
package com.pelsavio.tmmssuite.consumer.vpn.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.google.gson.internal.bind.RuntimeHelpers;
import com.pelsavio.tmmssuite.tracker.FireBaseTracker;

import app.shield.VpnUtil;

import app.work.BooleanHolder;


import app.util.LogHelper;

public final class VpnStateProvider extends ContentProvider {
    /**
     * The path is registered in onCreate with code 1, so match yields 1 only for that path, and
     * query and getType throw for any other URI.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);

    @Override
    public final boolean onCreate() {
        uriMatcher.addURI("com.pelsavio.tmmssuite.oemnttw.jp.provider.vpn", "vpnstate", 1);
        return false;
    }

    @Override
    public final Cursor query(
        Uri uri,
        String[] projection,
        String selection,
        String[] selectionArgs,
        String sortOrder) {
        RuntimeHelpers.j(uri, "uri");
        int matchResult = uriMatcher.match(uri);
        if (matchResult != 1) {
            throw new IllegalArgumentException(LogHelper.buildMessage("Unknown URI: ", uri));
        }
        // Any failure while writing is caught and printed, so the select below still runs and
        // returns whatever is already stored.
        VpnStateDao vpnStateDao = ((VpnDataBase) VpnDataBase.lazyInstance.getValue()).vpnStateDao();
        if (vpnStateDao != null) {
            try {
                BooleanHolder state = new BooleanHolder(VpnUtil.isVpnConnected());
                RoomDatabase database = vpnStateDao.database;
                database.assertNotSuspendingTransaction();
                database.beginTransaction();
                try {
                    vpnStateDao.insertionAdapter.insert(state);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        VpnStateDao vpnStateDao2 = ((VpnDataBase) VpnDataBase.lazyInstance.getValue()).vpnStateDao();
        Cursor vpnState = null;
        if (vpnStateDao2 != null) {
            // Projection, selection, arguments and sort order are not applied, so the cursor
            // always holds every column and row. The caller owns closing it, and null is returned
            // only when no DAO is available.
            RoomSQLiteQuery requestMetadata = RoomSQLiteQuery.acquire("SELECT * FROM vpn_state", 0);
            Cursor queryResult =
                vpnStateDao2.database.query(requestMetadata);
            vpnState = queryResult;
        }
        // Reads the connection state again, separately from the value written to the table above.
        FireBaseTracker.getInstance(getContext()).trackVpnStateQuery(VpnUtil.isVpnConnected());
        return vpnState;
    }

    @Override
    public final String getType(Uri uri) {
        RuntimeHelpers.j(uri, "uri");
        int matchResult = uriMatcher.match(uri);
        if (matchResult != 1) {
            throw new IllegalArgumentException(LogHelper.buildMessage("Unknown URI: ", uri));
        }
        // A single-item MIME type, since the path describes one state rather than a collection.
        return "vnd.android.cursor.item/vnd.tmms.vpnState";
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        RuntimeHelpers.j(uri, "uri");
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        RuntimeHelpers.j(uri, "uri");
        return 0;
    }

    @Override
    public final int update(
        Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        RuntimeHelpers.j(uri, "uri");
        return 0;
    }
}
