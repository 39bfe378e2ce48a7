/*
 * Rebuilds a SignInRequest.PasswordOption from a safe-parcel object that carries one boolean under
 * id 1.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field 1 as the enabled flag and skips other ids. An absent flag reads as false.
 */
public final class PasswordOptionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns where the object's data ends; the loop reads headers only until that position,
        // so data after the object is left for the caller.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean enabled = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                enabled = SafeParcelReader.readBoolean(parcel, header);
            }
        }
        // A header size that overshoots or undershoots its data leaves the position off the end,
        // and this then throws.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInRequest.PasswordOption(enabled);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInRequest.PasswordOption[i];
    }
}
