package telnotec;

import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.t_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import appinfo.AppInfo;

import connection.ConnectionInfo;

import dbutil.CursorColumns;

import httpcache.CacheReader;
import httpcache.HttpHeaders;

import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

import app.util.LogHelper;

import app.wifi3.Entry;
import app.wifi3.WifiEntry;

import app.shield.NetworkUtils;

import app.constants.ShortcutActionListener;

import storage.StorageFile;

import text.Charsets;

import views.ViewSink;
import views.ViewSource;

/**
 * The seven Object fields take different types depending on the constructor, so each method casts
 * them as its own constructor set them.
 */
public final class WifiDao {

    public Object generalOptions;
    public Object uploadStream;
    public Object freeText;
    public Object rawUriStream;

    /**
     * Writes one cache entry as lines of text: the URL, a second string, a count with that many
     * header lines, a first line, a second count with its headers, and for https only a blank
     * line, a string and two certificate lists.
     */
    public final void writeTo(t_2 diskLruCache) throws IOException {
        FileOutputStream fileOutputStream = diskLruCache.h(0);
        BufferedWriter openWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, Charsets.writeCharset));
        openWriter.write(((String) this.generalOptions) + '\n');
        openWriter.write(((String) this.rawUriStream) + '\n');
        // The count is written before the header lines so a reader knows how many lines to take.
        openWriter.write(Integer.toString(((HttpHeaders) this.uploadStream).size()) + '\n');
        for (int i = 0; i < ((HttpHeaders) this.uploadStream).size(); i++) {
            openWriter.write(((HttpHeaders) this.uploadStream).name(i) + ": " + ((HttpHeaders) this.uploadStream).value(i) + '\n');
        }
        openWriter.write(((HttpHeaders) this.tlsFacade).firstLine + "\n");
        openWriter.write(Integer.toString(((HttpHeaders) this.tlsFacade).size()) + '\n');
        for (int i = 0; i < ((HttpHeaders) this.tlsFacade).size(); i++) {
            openWriter.write(((HttpHeaders) this.tlsFacade).name(i) + ": " + ((HttpHeaders) this.tlsFacade).value(i) + '\n');
        }
        // Only https entries carry TLS data, so a reader must check the same URL prefix before
        // reading it.
        if (((String) this.generalOptions).startsWith("https://")) {
            openWriter.write('\n');
            openWriter.write(((String) this.freeText) + '\n');
            writeCertificates(openWriter, (Certificate[]) this.reusedArray);
            writeCertificates(openWriter, (Certificate[]) this.extraArray);
        }
        openWriter.close();
    }

    /**
     * A null array is written as -1, so a reader can tell null apart from an empty array, which is
     * written as 0.
     */
    public static void writeCertificates(BufferedWriter bufferedWriter, Certificate[] certificateArr) throws IOException {
        if (certificateArr == null) {
            bufferedWriter.write("-1\n");
            return;
        }
        try {
            int count = certificateArr.length;
            bufferedWriter.write(Integer.toString(count) + '\n');
            for (Certificate c : certificateArr) {
                // Each certificate becomes one line of Base64, written with flag 0.
                bufferedWriter.write(Base64.encodeToString(c.getEncoded(), 0) + '\n');
            }
        } catch (CertificateEncodingException e) {
            // Encoding failures are rethrown as IOException, so the caller handles a single
            // exception type.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Requires the identifier and the version; the message lists every missing one, for example
     * "Missing required properties: identifier version".
     */
    public final AppInfo build() {
        String missing = "";
        if (((String) this.generalOptions) == null) {
            missing = missing + " identifier";
        }
        if (((String) this.uploadStream) == null) {
            missing = missing + " version";
        }
        if (missing.isEmpty()) {
            LogHelper.w(this.tlsFacade);
            return new AppInfo((String) this.generalOptions, (String) this.uploadStream, (String) this.rawUriStream, (String) this.freeText, (String) this.reusedArray, (String) this.extraArray);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }


    public Object tlsFacade;
    public Object reusedArray;
    public Object extraArray;

    public WifiDao() {}

    public WifiDao(Uri uri, HttpHeaders httpHeaders, ConnectionInfo connectionInfo, HttpHeaders httpHeaders2) {
        this.generalOptions = uri.toString();
        this.uploadStream = httpHeaders;
        this.rawUriStream = connectionInfo.value;
        this.tlsFacade = httpHeaders2;
        this.freeText = null;
        this.reusedArray = null;
        this.extraArray = null;
    }

    public WifiDao(LinearLayout linearLayout, ImageView imageView, RelativeLayout relativeLayout, TextView textView, TextView textView2, TextView textView3, RecyclerView recyclerView) {
        this.generalOptions = linearLayout;
        this.uploadStream = imageView;
        this.rawUriStream = relativeLayout;
        this.tlsFacade = textView;
        this.freeText = textView2;
        this.reusedArray = textView3;
        this.extraArray = recyclerView;
    }

    /**
     * Reads the cache entry layout back in the same order writeTo writes it. The TLS fields are
     * left null.
     */
    public WifiDao(FileInputStream fileInputStream) throws IOException {
        CacheReader buffer = null;
        try {
            buffer = new CacheReader(fileInputStream, Charsets.readCharset);

            this.generalOptions = buffer.readLine();
            this.rawUriStream = buffer.readLine();

            this.uploadStream = new HttpHeaders();
            int count = buffer.readInt();
            for (int i = 0; i < count; i++) {
                ((HttpHeaders) this.uploadStream).addLine(buffer.readLine());
            }

            this.tlsFacade = new HttpHeaders();
            ((HttpHeaders) this.tlsFacade).setFirstLine(buffer.readLine());
            int count2 = buffer.readInt();
            for (int i = 0; i < count2; i++) {
                ((HttpHeaders) this.tlsFacade).addLine(buffer.readLine());
            }

            this.freeText = null;
            this.reusedArray = null;
            this.extraArray = null;
        } finally {
            // Closes both streams whether the read succeeds or throws.
            NetworkUtils.closeAll(buffer, fileInputStream);
        }
    }

    public WifiDao(StorageFile storageFile, StorageFile storageFile2, StorageFile storageFile3, StorageFile storageFile4, ViewSource viewSource, ViewSink viewSink) {
        this.extraArray = com.bumptech.glide.c_2.H(150, new ShortcutActionListener(this, 11));
        this.generalOptions = storageFile;
        this.uploadStream = storageFile2;
        this.rawUriStream = storageFile3;
        this.tlsFacade = storageFile4;
        this.freeText = viewSource;
        this.reusedArray = viewSink;
    }

    /**
     * The insert and delete kinds set here must match the switches in WifiInsertAdapter and
     * WifiDeleteQuery.
     */
    /** The database (the same object as generalOptions) and the delete of one trusted BSSID (extraArray), typed. */
    public RoomDatabase database;
    public WifiDeleteQuery deleteStatement;

    public WifiDao(RoomDatabase database) {
        this.generalOptions = database;
        this.database = database;

        this.uploadStream = new WifiInsertAdapter(database, 0);
        this.rawUriStream = new WifiInsertAdapter(database, 1);

        this.tlsFacade = new WifiDeleteQuery(database, 0);
        this.freeText = new WifiDeleteQuery(database, 1);

        this.reusedArray = new WifiDeleteQuery(database, 2);
        this.extraArray = new WifiDeleteQuery(database, 3);
        this.deleteStatement = (WifiDeleteQuery) this.extraArray;
    }

    public final ArrayList getAllTrusted() {
        // Builds a query with no bind arguments.
        RoomSQLiteQuery statement = RoomSQLiteQuery.n(0, "SELECT * FROM TrustedWifi");
        ((RoomDatabase) this.generalOptions).assertNotSuspendingTransaction();
        Cursor query = com.bumptech.glide.c_2.C((RoomDatabase) this.generalOptions, statement, false);

        try {
            int column_id = CursorColumns.columnIndex(query, "_id");
            int column_bssid = CursorColumns.columnIndex(query, "Bssid");
            int column_name = CursorColumns.columnIndex(query, "Name");
            int column_dateCreated = CursorColumns.columnIndex(query, "DateCreated");
            // The list is sized from the row count up front. A null string column stays null in
            // the entry.
            ArrayList entries = new ArrayList(query.getCount());

            while (query.moveToNext()) {
                String idValue = query.isNull(column_id) ? null : query.getString(column_id);
                String bssidValue = query.isNull(column_bssid) ? null : query.getString(column_bssid);
                String nameValue = query.isNull(column_name) ? null : query.getString(column_name);
                long dateCreatedValue = query.getLong(column_dateCreated);
                entries.add(new Entry(dateCreatedValue, idValue, bssidValue, nameValue));
            }


            return entries;
        } finally {
            // Closes the cursor and releases the query even when reading fails.
            query.close();
            statement.release();
        }
    }

    public final void insertHistory(WifiEntry wifiEntry) {

        ((RoomDatabase) this.generalOptions).assertNotSuspendingTransaction();
        ((RoomDatabase) this.generalOptions).beginTransaction();

        // The insert commits only if setTransactionSuccessful runs; a throw rolls it back in
        // endTransaction.
        try {
            ((EntityInsertionAdapter) this.uploadStream).insert(wifiEntry);
            ((RoomDatabase) this.generalOptions).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.generalOptions).endTransaction();
        }
    }

    public final void insertTrusted(Entry entry) {
        ((RoomDatabase) this.generalOptions).assertNotSuspendingTransaction();
        ((RoomDatabase) this.generalOptions).beginTransaction();

        try {
            ((EntityInsertionAdapter) this.rawUriStream).insert(entry);
            ((RoomDatabase) this.generalOptions).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.generalOptions).endTransaction();
        }
    }
}
