/*
 * Rebuilds an IntegerHolder from a safe-parcel object, keeping only field 1.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads field 1 as the held int and skips other ids. An absent field reads as 0.
 */
public final class IntegerHolderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Any other id is skipped by its stated size; if id 1 appears twice the later int
            // wins, so 3 followed by 7 yields 7.
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                value = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws unless reading ended exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntegerHolder(value);
    }

    @Override
    public final Object[] newArray(int i) {
        return new IntegerHolder[i];
    }
}
