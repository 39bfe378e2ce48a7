/*
 * Holds a StringPair, a string and an int and writes them as one safe-parcel object, with the pair
 * nested under id 1.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable request of a StringPair, a string and an int, written as fields 1, 2 and 3.
 */
public final class StringPairRequest extends AbstractSafeParcelable {
    /**
     * Reading back goes through this creator, which has to read ids 1 to 3 as a nested pair, a
     * string and an int.
     */
    public static final Parcelable.Creator<StringPairRequest> CREATOR = new CredentialRequestCreator();

    private final StringPair stringPair;

    private final String value;

    private final int code;

    public StringPairRequest(StringPair stringPair, String value, int code) {
        this.stringPair = stringPair;
        this.value = value;
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        int i2 = SafeParcelWriter.beginObjectHeader(parcel);
        // A null pair or value writes no field, leaving that id absent.
        SafeParcelWriter.writeParcelable(parcel, 1, this.stringPair, i, false);
        SafeParcelWriter.writeString(parcel, 2, this.value, false);
        // The int is always written, so a code of 0 still arrives as a present field.
        SafeParcelWriter.writeInt(parcel, 3, this.code);
        SafeParcelWriter.finishObjectHeader(parcel, i2);
    }
}
