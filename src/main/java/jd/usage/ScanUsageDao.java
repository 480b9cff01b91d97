/*
 * A holder of four untyped fields whose meaning depends on the constructor used: a Room data
 * access object for the scan_usage table, an emoji lookup built from flatbuffer metadata and a
 * typeface, or a group of four views. In the database form, first is the RoomDatabase, second the
 * insertion adapter, third a delete-all statement and fourth a delete-older-than statement. The
 * query and insert methods cast these fields back, so they work only on an instance built by that
 * constructor. Both read methods map each cursor row to a ScanUsageRecord.
 */
package jd.usage;

import android.database.Cursor;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.emoji2.text.EmojiMetadata;
import androidx.emoji2.text.EmojiTrieNode;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.bumptech.glide.PlatformHelpers;
import com.pelsavio.tmmssuite.consumer.util.usagedata.UsageDataBase;

import app.background.InsertionAdapter;
import dbutil.CursorColumns;
import app.flatbuffer.FlatTable;
import app.flatbuffer.MetadataList;

import java.util.ArrayList;

public final class ScanUsageDao {

    public Object first;

    public Object second;

    public Object third;

    public Object fourth;

    public ScanUsageDao() {
    }

    /**
     * Emoji form: reads the metadata list's entry count, writes each entry's codepoint into a char
     * array at two slots per entry, and adds each entry to the trie kept in third.
     */
    public ScanUsageDao(Typeface typeface, MetadataList metadataList) {
        this.fourth = typeface;
        this.first = metadataList;
        this.third = new EmojiTrieNode(1024);
        FlatTable table = (MetadataList) this.first;
        int listOffset = table.offset(6);
        int index = 0;
        int length;
        // A zero offset means the vector field is absent, so the count is 0 and the loop adds
        // nothing.
        if (listOffset != 0) {
            int vectorOffset = listOffset + table.position;
            int vectorStart = table.buffer.getInt(vectorOffset) + vectorOffset;
            length = table.buffer.getInt(vectorStart);
        } else {
            length = 0;
        }
        // Two chars per entry leave room for a supplementary codepoint, which Character.toChars
        // writes as a surrogate pair. With 3 entries the array has 6 chars and entry 2 starts at
        // index 4.
        this.second = new char[length * 2];
        FlatTable table2 = (MetadataList) this.first;
        int listOffset2 = table2.offset(6);
        int count;
        if (listOffset2 != 0) {
            int vectorOffset = listOffset2 + table2.position;
            int vectorStart = table2.buffer.getInt(vectorOffset) + vectorOffset;
            count = table2.buffer.getInt(vectorStart);
        } else {
            count = 0;
        }
        while (index < count) {
            EmojiMetadata rasterizer = new EmojiMetadata(this, index);
            FlatTable item = rasterizer.metadataItem();
            int codepointOffset = item.offset(4);
            // An entry without the codepoint field gets codepoint 0.
            int codepoint = codepointOffset != 0 ? item.buffer.getInt(codepointOffset + item.position) : 0;
            Character.toChars(codepoint, (char[]) this.second, index * 2);
            int codepointsLength = rasterizer.codepointsLength();
            // The trie is given codepointsLength - 1 as its end index, so a non-positive length
            // must be stopped here first.
            CursorColumns.checkArgument(codepointsLength > 0, "invalid metadata codepoint length");
            ((EmojiTrieNode) this.third).addEmoji(rasterizer, 0, rasterizer.codepointsLength() - 1);
            index++;
        }
    }

    /**
     * Database form: third deletes every row, and fourth deletes rows with ScanTime below a bound;
     * ScanUsageRepository.purgeBefore uses fourth.
     */
    public ScanUsageDao(UsageDataBase usageDataBase) {
        this.first = usageDataBase;
        this.second = new InsertionAdapter(this, usageDataBase, 13);
        this.third = new DeleteScanUsageQuery(usageDataBase, 0);
        this.fourth = new DeleteScanUsageQuery(usageDataBase, 1);
    }

    public ScanUsageDao(LinearLayout linearLayout, ImageView imageView, ImageView imageView2, LinearLayout linearLayout2) {
        this.first = linearLayout;
        this.second = imageView;
        this.third = imageView2;
        this.fourth = linearLayout2;
    }

    public ArrayList getScanUsageExcludingPreinstall(long start, long end) {
        // Matches rows whose Type is not PREINSTALLSCAN and whose ScanTime is in the inclusive
        // range start to end. With start 10 and end 20, rows at 10 and at 20 both match.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from scan_usage where Type != ? and (ScanTime between ? and ?)", 3);
        query.bindString(1, "PREINSTALLSCAN");
        query.bindLong(2, start);
        query.bindLong(3, end);
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        Cursor cursor = PlatformHelpers.query((RoomDatabase) this.first, query, false);
        try {
            int idIndex = CursorColumns.getColumnIndexOrThrow(cursor, "_id");
            int scanCountIndex = CursorColumns.getColumnIndexOrThrow(cursor, "ScanCount");
            int concernsIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Concerns");
            int highRiskIndex = CursorColumns.getColumnIndexOrThrow(cursor, "HighRiskConcerns");
            int fixedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Fixed");
            int scanTimeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "ScanTime");
            int typeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Type");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                // The 7-argument constructor keeps the stored _id as the record's uuid rather than
                // generating one, and null columns stay null.
                arrayList.add(new ScanUsageRecord(cursor.getInt(scanCountIndex), cursor.getInt(concernsIndex), cursor.getInt(highRiskIndex), cursor.getInt(fixedIndex), cursor.getLong(scanTimeIndex), cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public ArrayList getScanUsageInRange(long start, long end) {
        // Unlike the method above, the lower bound is exclusive and Type is not filtered. With
        // start 10 and end 20, a row at 10 is left out and one at 20 is kept.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from scan_usage where ScanTime > ? and ScanTime <= ?", 2);
        query.bindLong(1, start);
        query.bindLong(2, end);
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        Cursor cursor = PlatformHelpers.query((RoomDatabase) this.first, query, false);
        try {
            int idIndex = CursorColumns.getColumnIndexOrThrow(cursor, "_id");
            int scanCountIndex = CursorColumns.getColumnIndexOrThrow(cursor, "ScanCount");
            int concernsIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Concerns");
            int highRiskIndex = CursorColumns.getColumnIndexOrThrow(cursor, "HighRiskConcerns");
            int fixedIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Fixed");
            int scanTimeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "ScanTime");
            int typeIndex = CursorColumns.getColumnIndexOrThrow(cursor, "Type");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                arrayList.add(new ScanUsageRecord(cursor.getInt(scanCountIndex), cursor.getInt(concernsIndex), cursor.getInt(highRiskIndex), cursor.getInt(fixedIndex), cursor.getLong(scanTimeIndex), cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex)));
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The insert is committed only if the adapter returns normally. If it throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the transaction back.
     */
    public void insertScanUsage(ScanUsageRecord scanUsageRecord) {
        ((RoomDatabase) this.first).assertNotSuspendingTransaction();
        ((RoomDatabase) this.first).beginTransaction();
        try {
            ((EntityInsertionAdapter) this.second).insert(scanUsageRecord);
            ((RoomDatabase) this.first).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.first).endTransaction();
        }
    }
}
