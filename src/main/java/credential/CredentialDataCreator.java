/*
 * Rebuilds CredentialData by walking a safe-parcel object to its end and discarding every field on
 * the way.
 */
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads an empty CredentialData object, skipping any id it holds.
 */
public final class CredentialDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every field is skipped, so a parcel written with fields still yields an empty object
        // rather than failing.
        while (parcel.dataPosition() < end) {
            SafeParcelReader.skipUnknownField(parcel, SafeParcelReader.readHeader(parcel));
        }
        // Throws a parse exception if reading stopped anywhere but the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CredentialData();
    }

    @Override
    public final Object[] newArray(int i) {
        return new CredentialData[i];
    }
}
