/*
 * Holds one phishing check result for a URL as public mutable fields and carries it between
 * components as a Parcelable. The parcel constructor and writeToParcel must handle the same nine
 * fields in the same order.
 */
package com.pelsavio.tmmssuite.phishdetector.data;

import android.os.Parcel;
import android.os.Parcelable;

public class PhishingDetectionResult implements Parcelable {
    public String url;
    public String label;
    public String hash;
    public boolean isPhishing;
    public float score;
    public int resultCode;
    public long timestamp;
    public boolean isTrusted;
    public long scanTime;

    public PhishingDetectionResult() {

    }

    /**
     * Reads the fields in exactly the sequence writeToParcel writes them, so adding, removing or
     * reordering a field on one side but not the other shifts every later read.
     */
    protected PhishingDetectionResult(Parcel in) {
        url = in.readString();
        label = in.readString();
        hash = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isPhishing = in.readByte() != 0;
        score = in.readFloat();
        resultCode = in.readInt();
        timestamp = in.readLong();
        isTrusted = in.readByte() != 0;
        scanTime = in.readLong();
    }

    public static final Creator<PhishingDetectionResult> CREATOR = new Creator<PhishingDetectionResult>() {
        @Override
        public PhishingDetectionResult createFromParcel(Parcel in) {
            return new PhishingDetectionResult(in);
        }

        @Override
        public PhishingDetectionResult[] newArray(int size) {
            return new PhishingDetectionResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeString(label);
        parcel.writeString(hash);
        parcel.writeByte((byte) (isPhishing ? 1 : 0));
        parcel.writeFloat(score);
        parcel.writeInt(resultCode);
        parcel.writeLong(timestamp);
        parcel.writeByte((byte) (isTrusted ? 1 : 0));
        parcel.writeLong(scanTime);
    }
}
