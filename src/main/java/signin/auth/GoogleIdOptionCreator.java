/*
 * Rebuilds a SignInRequest.GoogleIdOption from a safe-parcel object by reading fields by id up to
 * the object's end. The three flags default to false and the strings and list to null, so a parcel
 * holding only some ids still produces an option.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads the ids GoogleIdOption writes: 1 supported, 2 server client id, 3 nonce, 4 filter by authorized
 * accounts, 5 login hint, 6 authorized accounts and 7 request verified phone number. Unknown ids are
 * skipped.
 */
public final class GoogleIdOptionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Marks where this object's fields end; the loop stops there even if the parcel holds more
        // data after it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean supported = false;
        String serverClientId = null;
        String nonce = null;
        boolean filterByAuthorizedAccounts = false;
        String loginHint = null;
        // Null rather than empty when id 6 is missing.
        ArrayList<String> authorizedAccounts = null;
        boolean requestVerifiedPhoneNumber = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // A repeated id simply overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    supported = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    serverClientId = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    nonce = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    filterByAuthorizedAccounts = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    loginHint = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    authorizedAccounts = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 7:
                    requestVerifiedPhoneNumber = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Unknown ids are stepped over using the size in their header, so writers with
                    // extra fields stay readable.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless the position is exactly at the end, so a header whose size disagrees with
        // its data shows up here instead of corrupting the next read.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInRequest.GoogleIdOption(supported, serverClientId, nonce, filterByAuthorizedAccounts, loginHint, authorizedAccounts, requestVerifiedPhoneNumber);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInRequest.GoogleIdOption[i];
    }
}
