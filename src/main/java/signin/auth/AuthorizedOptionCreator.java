/*
 * Rebuilds a SignInRequest.AuthorizedOption from a safe-parcel object: it reads the header to
 * learn where the object ends, takes fields by id until then, and keeps false and null for any
 * field that never appears.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field 1 as the supported flag and field 2 as the server client id, and skips other ids.
 */
public final class AuthorizedOptionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object's data ends, which bounds
        // the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean supported = false;
        String serverClientId = null;
        // If an id appears twice, the later value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                supported = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                serverClientId = SafeParcelReader.createString(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInRequest.AuthorizedOption(supported, serverClientId);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInRequest.AuthorizedOption[i];
    }
}
