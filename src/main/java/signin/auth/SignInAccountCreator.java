/*
 * Reads a safe parcel into a SignInAccountInfo by walking its field headers up to the object's end
 * offset. Ids 1 to 9 map in order to id, display name, given name, family name, a Uri, password,
 * ID token, phone number and a nested CredentialData. Any other id is skipped, and an absent field
 * stays null.
 */
package signin.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import credential.CredentialData;

public final class SignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String id = null;
        String displayName = null;
        String givenName = null;
        String familyName = null;
        Uri uri = null;
        String password = null;
        String idToken = null;
        String phoneNumber = null;
        CredentialData credentialData = null;
        // Each read or skip moves dataPosition past its field, so the loop ends once the position
        // reaches the end offset from validateObjectHeader.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id overwrites the earlier value, so the last occurrence wins.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    id = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    displayName = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    givenName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    familyName = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 6:
                    password = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    idToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    phoneNumber = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    credentialData = SafeParcelReader.createParcelable(parcel, header, CredentialData.CREATOR);
                    break;
                default:
                    // Skipping unknown ids lets parcels that carry extra fields still be read.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The constructor arguments follow the same order as field ids 1 to 9.
        return new SignInAccountInfo(id, displayName, givenName, familyName, uri, password, idToken, phoneNumber, credentialData);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInAccountInfo[i];
    }
}
