/*
 * Round-trips through a parcel as a safe-parcel object with no fields, read back by
 * CredentialDataCreator.
 */
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Credential data of a sign-in account. No caller reads any of it, so it carries no field and is written
 * as an empty object.
 */
public final class CredentialData extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialData> CREATOR = new CredentialDataCreator();

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Begin returns the header's position and finish back-fills the size there, so even an
        // empty object takes a header and a length.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
