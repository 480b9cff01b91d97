/*
 * Carries a flag, a file path and an optional map of string pairs through an Android Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order: the flag as an int,
 * then the path, the map size, and each key followed by its value.
 */
package com.pelsavio.trendvpn;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class IBlockRecord implements Parcelable {
    public boolean assetFile;
    public String filePath;
    public Map<String, String> replaceMap;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(assetFile ? 1 : 0);
        dest.writeString(filePath);
        // A null map is written with size 0, so after a round trip both a null map and an empty
        // map come back as null.
        dest.writeInt(replaceMap != null ? replaceMap.size() : 0);
        if (replaceMap != null && replaceMap.size() > 0) {
            for (String key : replaceMap.keySet()) {
                dest.writeString(key);
                dest.writeString(replaceMap.get(key));
            }
        }
    }

    @Override
    public String toString() {
        // Entries follow the map's iteration order, one per line, after a newline that appears
        // only when the map has entries.
        String s = "assetFile:" + assetFile + ", filePath:" + filePath;
        if (replaceMap != null && replaceMap.size() > 0) {
            s += "\n";
            for (String key : replaceMap.keySet()) {
                s += key + ": " + replaceMap.get(key) + "\n";
            }
        }
        return s;
    }

    public static final Creator<IBlockRecord> CREATOR = new Creator<IBlockRecord>() {
        @Override
        public IBlockRecord createFromParcel(Parcel in) {
            return new IBlockRecord(in);
        }

        @Override
        public IBlockRecord[] newArray(int size) {
            return new IBlockRecord[size];
        }
    };

    public IBlockRecord(Parcel in) {
        // Any positive int reads as true, not just 1.
        assetFile = in.readInt() > 0;
        filePath = in.readString();
        int mapSize = in.readInt();
        if (mapSize > 0) {
            replaceMap = new HashMap<>();
            for (int i=0; i<mapSize; i++) {
                String key = in.readString();
                String data = in.readString();
                replaceMap.put(key, data);
            }
        }
    }

    /**
     * The map reference is stored as given, so later changes the caller makes to it show up in
     * this record and in what it writes to a parcel.
     */
    public IBlockRecord (boolean assetFile, String filePath, Map<String, String> replaceMap) {
        this.assetFile = assetFile;
        this.filePath = filePath;
        this.replaceMap = replaceMap;
    }
}
