package androidx.activity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelsavio.tmmssuite.consumer.sss.SssDeepLinkData;

/**
 * Parcelable creators of the program's parcelable classes; kind 12 makes SssDeepLinkData, read in the order its writeToParcel
 * writes: enabled, uri, title.
 */
@SuppressWarnings("unchecked")
public final class ParcelableCreators<T> implements Parcelable.Creator<T> {
    public final int kind;

    public ParcelableCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public T createFromParcel(Parcel in) {
        switch (kind) {
            case 12: {
                boolean enabled = in.readInt() != 0;
                String uri = in.readString();
                String title = in.readString();
                return (T) new SssDeepLinkData(uri, title, enabled);
            }
            default:
                throw new IllegalArgumentException("no parcelable of kind " + kind);
        }
    }

    @Override
    public T[] newArray(int size) {
        switch (kind) {
            case 12:
                return (T[]) new SssDeepLinkData[size];
            default:
                throw new IllegalArgumentException("no parcelable of kind " + kind);
        }
    }
}
