/*
 * Rebuilds a SignInRequest.PasswordSpec from a safe-parcel object, reading a boolean, a byte array
 * and a string by id and defaulting to false and null for any that are absent.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field 1 as the enabled flag, 2 as the salt and 3 as the hash algorithm, and skips other ids.
 */
public final class PasswordSpecCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean enabled = false;
        // Null when id 2 is absent, which differs from an empty array written under id 2.
        byte[] salt = null;
        String hashAlgorithm = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                enabled = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 2) {
                salt = SafeParcelReader.createByteArray(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                hashAlgorithm = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws unless reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInRequest.PasswordSpec(enabled, salt, hashAlgorithm);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInRequest.PasswordSpec[i];
    }
}
