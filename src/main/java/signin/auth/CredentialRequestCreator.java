/*
 * Reads a safe parcel into a StringPairRequest. Field 1 is a nested StringPair, field 2 a string
 * and field 3 an int, and any other id is skipped. Absent fields keep their defaults of null or 0.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class CredentialRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        String value = null;
        StringPair stringPair = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                stringPair = SafeParcelReader.createParcelable(parcel, header, StringPair.CREATOR);
            } else if (fieldId == 2) {
                value = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                code = SafeParcelReader.readInt(parcel, header);
            }
        }
        // ensureAtEnd fails if reading did not stop exactly at the end offset taken from the
        // object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StringPairRequest(stringPair, value, code);
    }

    @Override
    public final Object[] newArray(int i) {
        return new StringPairRequest[i];
    }
}
