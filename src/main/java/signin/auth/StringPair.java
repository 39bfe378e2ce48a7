/*
 * Holds two strings fixed at construction and writes them as a two-field safe-parcel object;
 * reading back goes through CREATOR.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable pair of strings, written as fields 1 and 2. Either half may be null.
 */
public final class StringPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();

    private final String first;

    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The header's position is kept so that finishObjectHeader can record the object's size
        // once both fields are written.
        int i2 = SafeParcelWriter.beginObjectHeader(parcel);
        // A null half writes no field, so the reader sees that id as absent.
        SafeParcelWriter.writeString(parcel, 1, this.first, false);
        SafeParcelWriter.writeString(parcel, 2, this.second, false);
        SafeParcelWriter.finishObjectHeader(parcel, i2);
    }
}
