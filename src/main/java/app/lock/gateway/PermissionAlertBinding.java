/*
 * Serves three unrelated roles through the same five untyped fields, depending on which
 * constructor ran. The view constructor and bind hold a permission-alert layout's root, message
 * text, tip image and margin view. The ScanDataBase constructor makes it a Room DAO over
 * privacy_approved_list, used by the lookups, insert and the gateway coroutines. The int
 * constructor leaves the fields empty for use as a builder, whose build method turns them into a
 * CallFrame. Each method casts the fields to its own role's types, so it works only on an instance
 * built for that role.
 */
package app.lock.gateway;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import background.InsertAdapter;

import androidx.room.util.DBUtil;

import com.pelsavio.tmmssuite.oemnttw.jp.R;
import com.pelsavio.tmmssuite.scan.internal.database.scandb.ScanDataBase;
import com.pelsavio.tmmssuite.tracker.ViewFinder;

import dbutil.CursorColumns;

import app.scan.entry.TrustAppItem;

import app.util.LogHelper;

import report.CallFrame;

// Depending on the constructor, the fields hold alert views, privacy_approved_list statements or frame values.
public final class PermissionAlertBinding {
    /**
     * Root view, Room database, or the pc value for build, depending on the role.
     */
    public Object database;
    /**
     * Alert message view, insert adapter, or the symbol string.
     */
    public Object insertAdapter;
    /**
     * Tip view, the PackageName-and-Type delete, or the third CallFrame value, which build passes
     * on without a null check.
     */
    public Object deleteByPackageNameAndType;
    /**
     * Margin view, the FileLocate delete, or the offset value.
     */
    public Object deleteByFileLocate;
    /**
     * The same root layout again, the whole-table delete, or the importance value.
     */
    public Object deleteAll;

    public final CallFrame build() {
        // Collects one label for each missing required value, so the exception lists all of them
        // at once.
        String missing = "";
        if (this.database == null) {
            missing = " pc";
        }
        if (this.insertAdapter == null) {
            // Example: with database and insertAdapter both null, missing becomes " pc symbol" and
            // the message reads "Missing required properties: pc symbol".
            missing += " symbol";
        }
        if (this.deleteByFileLocate == null) {
            missing = LogHelper.concat(missing, " offset");
        }
        if (this.deleteAll == null) {
            missing = LogHelper.concat(missing, " importance");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        // Each field is cast to the type CallFrame takes. A field holding a view, a database or
        // the wrong boxed number type throws ClassCastException here.
        return new CallFrame((Long) this.database,
                (String) this.insertAdapter,
                (String) this.deleteByPackageNameAndType,
                (Long) this.deleteByFileLocate,
                (Integer) this.deleteAll);
    }

    /**
     * Keeps the five views in the order given; bind passes the same root as both the first and the
     * last.
     */
    public PermissionAlertBinding(ViewGroup rootView, View alertMsg, View alertTip, View lyMargin, ViewGroup layout) {
        database = rootView;
        insertAdapter = alertMsg;
        deleteByPackageNameAndType = alertTip;
        deleteByFileLocate = lyMargin;
        deleteAll = layout;
    }

    public static PermissionAlertBinding bind(View rootView) {
        // id always holds the view being looked up, so the exception reports the first one that is
        // absent.
        int id = R.id.alert_msg;
        TextView alertMsg = (TextView) ViewFinder.findChildViewById(R.id.alert_msg, rootView);
        if (alertMsg != null) {
            id = R.id.alert_tip;
            ImageView alertTip = (ImageView) ViewFinder.findChildViewById(R.id.alert_tip, rootView);
            if (alertTip != null) {
                id = R.id.ly_margin;
                View lyMargin = ViewFinder.findChildViewById(R.id.ly_margin, rootView);
                if (lyMargin != null) {
                    // The root must be a RelativeLayout, or these casts throw ClassCastException.
                    return new PermissionAlertBinding(
                            (RelativeLayout) rootView,
                            alertMsg,
                            alertTip,
                            lyMargin,
                            (RelativeLayout) rootView
                    );
                }
            }
        }
        // Example: if alert_msg is found but alert_tip is not, id is R.id.alert_tip and the
        // exception names that resource.
        String resName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    /**
     * Statement 0 deletes by PackageName and Type, 1 by FileLocate, and 2 clears
     * privacy_approved_list.
     */
    public PermissionAlertBinding(ScanDataBase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(this, database, 25);
        this.deleteByPackageNameAndType = new PrivacyApprovedDeleteStatement(database, 0);
        this.deleteByFileLocate = new PrivacyApprovedDeleteStatement(database, 1);
        this.deleteAll = new PrivacyApprovedDeleteStatement(database, 2);
    }

    public PermissionAlertBinding(int variant) {
        // Both paths leave every field null, since Java fields start null; the required ones must
        // be set before build is called, or it throws.
        if (variant != 2) {
            this.database = null;
            this.insertAdapter = null;
            this.deleteByPackageNameAndType = null;
            this.deleteByFileLocate = null;
            this.deleteAll = null;
            return;
        }
    }

    /**
     * Inserts the item in its own transaction, so a failed insert is rolled back by
     * endTransaction. It needs the ScanDataBase constructor, since the fields are cast to Room
     * types.
     */
    public final void insert(TrustAppItem trustAppItem) {

        ((RoomDatabase) this.database).assertNotSuspendingTransaction();
        ((RoomDatabase) this.database).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.insertAdapter).insert(trustAppItem);
            ((RoomDatabase) this.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.database).endTransaction();
        }
    }

    /**
     * Returns the first privacy_approved_list row of the package whose Type is 1. Returns null
     * when there is none, including when packageName is null.
     */
    public final TrustAppItem findByPackageNameAndType(String packageName) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from privacy_approved_list where PackageName = ? and Type = ?", 2);
        if (packageName == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, packageName);
        }
        // Type is fixed at 1, the same value the package delete coroutine binds.
        query.bindLong(2, 1);
        ((RoomDatabase) this.database).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            // Indices are found by column name, so the mapping holds whatever the column order.
            int idIndex = CursorColumns.columnIndex(cursor, "_id");
            int packageNameIndex = CursorColumns.columnIndex(cursor, "PackageName");
            int appNameIndex = CursorColumns.columnIndex(cursor, "AppName");
            int versionCodeIndex = CursorColumns.columnIndex(cursor, "VersionCode");
            int versionNameIndex = CursorColumns.columnIndex(cursor, "VersionName");
            int fileLocateIndex = CursorColumns.columnIndex(cursor, "FileLocate");
            int leakIndex = CursorColumns.columnIndex(cursor, "MarsLeak");
            int privacyRiskLevelIndex = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
            int newAddLeakIndex = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
            int newAddPrivacyLevelIndex = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
            int typeIndex = CursorColumns.columnIndex(cursor, "Type");
            int behaviorLeakIndex = CursorColumns.columnIndex(cursor, "MarsBehaviorLeak");
            int virusNameIndex = CursorColumns.columnIndex(cursor, "VirusName");
            TrustAppItem trustAppItem = null;
            // Only the first row becomes a TrustAppItem. Text columns go through isNull so SQL
            // NULL stays null; integer columns are read with getInt.
            if (cursor.moveToFirst()) {
                trustAppItem = new TrustAppItem(
                        cursor.isNull(idIndex) ? null : cursor.getString(idIndex),
                        cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex),
                        cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex),
                        cursor.getInt(versionCodeIndex),
                        cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex),
                        cursor.isNull(fileLocateIndex) ? null : cursor.getString(fileLocateIndex),
                        cursor.isNull(leakIndex) ? null : cursor.getString(leakIndex),
                        cursor.getInt(privacyRiskLevelIndex),
                        cursor.isNull(newAddLeakIndex) ? null : cursor.getString(newAddLeakIndex),
                        cursor.getInt(newAddPrivacyLevelIndex),
                        cursor.getInt(typeIndex),
                        cursor.isNull(behaviorLeakIndex) ? null : cursor.getString(behaviorLeakIndex),
                        cursor.isNull(virusNameIndex) ? null : cursor.getString(virusNameIndex));
            }
            return trustAppItem;
        } finally {
            // The cursor is closed and the pooled query released even if reading a row throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Matches FileLocate with any Type, unlike the package lookup, and returns the first matching
     * row or null.
     */
    public final TrustAppItem findByFileLocate(String fileLocate) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from privacy_approved_list where FileLocate = ?", 1);
        if (fileLocate == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fileLocate);
        }
        ((RoomDatabase) this.database).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            int idIndex = CursorColumns.columnIndex(cursor, "_id");
            int packageNameIndex = CursorColumns.columnIndex(cursor, "PackageName");
            int appNameIndex = CursorColumns.columnIndex(cursor, "AppName");
            int versionCodeIndex = CursorColumns.columnIndex(cursor, "VersionCode");
            int versionNameIndex = CursorColumns.columnIndex(cursor, "VersionName");
            int fileLocateIndex = CursorColumns.columnIndex(cursor, "FileLocate");
            int leakIndex = CursorColumns.columnIndex(cursor, "MarsLeak");
            int privacyRiskLevelIndex = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
            int newAddLeakIndex = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
            int newAddPrivacyLevelIndex = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
            int typeIndex = CursorColumns.columnIndex(cursor, "Type");
            int behaviorLeakIndex = CursorColumns.columnIndex(cursor, "MarsBehaviorLeak");
            int virusNameIndex = CursorColumns.columnIndex(cursor, "VirusName");
            TrustAppItem trustAppItem = null;
            if (cursor.moveToFirst()) {
                trustAppItem = new TrustAppItem(
                        cursor.isNull(idIndex) ? null : cursor.getString(idIndex),
                        cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex),
                        cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex),
                        cursor.getInt(versionCodeIndex),
                        cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex),
                        cursor.isNull(fileLocateIndex) ? null : cursor.getString(fileLocateIndex),
                        cursor.isNull(leakIndex) ? null : cursor.getString(leakIndex),
                        cursor.getInt(privacyRiskLevelIndex),
                        cursor.isNull(newAddLeakIndex) ? null : cursor.getString(newAddLeakIndex),
                        cursor.getInt(newAddPrivacyLevelIndex),
                        cursor.getInt(typeIndex),
                        cursor.isNull(behaviorLeakIndex) ? null : cursor.getString(behaviorLeakIndex),
                        cursor.isNull(virusNameIndex) ? null : cursor.getString(virusNameIndex));
            }
            return trustAppItem;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** The DAO of the scan database, built with the database on first use. */
    public static PermissionAlertBinding getInstance() {
        ScanDataBase database = (ScanDataBase) ScanDataBase.databaseProvider.getValue();
        return database.getMdmApprovedDao();
    }

    /** Reads the package's approved entry again (AppLockGateway runs it on the IO dispatcher). */
    public final TrustAppItem refresh(String packageName) {
        // Same Type-1 lookup as getEntry; both return whatever findByPackageNameAndType finds.
        return findByPackageNameAndType(packageName);
    }

    /** The approved entry of a package, or null. */
    public final TrustAppItem getEntry(String packageName) {
        return findByPackageNameAndType(packageName);
    }

    /** The approved entry of an apk file, or null. */
    public final TrustAppItem findEntry(String fileLocate) {
        return findByFileLocate(fileLocate);
    }

    /** The Type of the package's approved entry, or null when it has none. */
    public final Integer getState(String packageName) {
        // Null when the package has no row with Type 1, which includes a null packageName.
        TrustAppItem item = findByPackageNameAndType(packageName);
        return item == null ? null : item.fileType;
    }

    /** Every trusted app and file of privacy_approved_list. */
    public final java.util.ArrayList<TrustAppItem> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from privacy_approved_list", 0);
        ((RoomDatabase) this.database).assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query((RoomDatabase) this.database, query, false, null);
        try {
            // Sized to the row count, so the list does not grow while it fills.
            java.util.ArrayList<TrustAppItem> list = new java.util.ArrayList<>(cursor.getCount());
            int idIndex = CursorColumns.columnIndex(cursor, "_id");
            int packageNameIndex = CursorColumns.columnIndex(cursor, "PackageName");
            int appNameIndex = CursorColumns.columnIndex(cursor, "AppName");
            int versionCodeIndex = CursorColumns.columnIndex(cursor, "VersionCode");
            int versionNameIndex = CursorColumns.columnIndex(cursor, "VersionName");
            int fileLocateIndex = CursorColumns.columnIndex(cursor, "FileLocate");
            int leakIndex = CursorColumns.columnIndex(cursor, "MarsLeak");
            int privacyRiskLevelIndex = CursorColumns.columnIndex(cursor, "MarsPrivacyRiskLevel");
            int newAddLeakIndex = CursorColumns.columnIndex(cursor, "MarsNewAddLeak");
            int newAddPrivacyLevelIndex = CursorColumns.columnIndex(cursor, "MarsNewAddPrivacyLevel");
            int typeIndex = CursorColumns.columnIndex(cursor, "Type");
            int behaviorLeakIndex = CursorColumns.columnIndex(cursor, "MarsBehaviorLeak");
            int virusNameIndex = CursorColumns.columnIndex(cursor, "VirusName");
            // The cursor starts before the first row, so moveToNext visits each row once; an empty
            // table gives an empty list.
            while (cursor.moveToNext()) {
                // Unlike the single-row lookups, MarsBehaviorLeak and VirusName are read only when
                // their index is not negative. A result without those columns still maps, with
                // null in both.
                list.add(new TrustAppItem(
                        cursor.isNull(idIndex) ? null : cursor.getString(idIndex),
                        cursor.isNull(packageNameIndex) ? null : cursor.getString(packageNameIndex),
                        cursor.isNull(appNameIndex) ? null : cursor.getString(appNameIndex),
                        cursor.getInt(versionCodeIndex),
                        cursor.isNull(versionNameIndex) ? null : cursor.getString(versionNameIndex),
                        cursor.isNull(fileLocateIndex) ? null : cursor.getString(fileLocateIndex),
                        cursor.isNull(leakIndex) ? null : cursor.getString(leakIndex),
                        cursor.getInt(privacyRiskLevelIndex),
                        cursor.isNull(newAddLeakIndex) ? null : cursor.getString(newAddLeakIndex),
                        cursor.getInt(newAddPrivacyLevelIndex),
                        cursor.getInt(typeIndex),
                        behaviorLeakIndex < 0 || cursor.isNull(behaviorLeakIndex) ? null : cursor.getString(behaviorLeakIndex),
                        virusNameIndex < 0 || cursor.isNull(virusNameIndex) ? null : cursor.getString(virusNameIndex)));
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Removes a package's trusted entries. */
    public final void deleteByPackageName(String packageName) {
        // Runs raw SQL on the writable database, with no shared statement or explicit transaction.
        // It deletes the package's rows of every Type, not only Type 1.
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        // A null package name binds NULL, which matches no row.
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM privacy_approved_list WHERE PackageName = ?", new Object[]{packageName});
    }

    /** Removes a trusted apk file. */
    public final void deleteByFileLocate(String fileLocate) {
        // Same raw-SQL path as deleteByPackageName, here removing rows by FileLocate whatever
        // their Type.
        RoomDatabase db = (RoomDatabase) this.database;
        db.assertNotSuspendingTransaction();
        db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM privacy_approved_list WHERE FileLocate = ?", new Object[]{fileLocate});
    }
}
