/*
 * Rebuilds a SignInRequest from a safe-parcel object: nested options and the spec are each read
 * through their own CREATOR, plain values directly, and everything goes to the constructor once
 * the object's end is reached.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads the ids SignInRequest writes: 1 PasswordOption, 2 GoogleIdOption, 3 account name, 4 auto-select,
 * 5 request code, 6 PasswordSpec and 7 AuthorizedOption. Unknown ids are skipped; an absent spec or
 * authorized option gets the constructor's default.
 */
public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's data ends; nested objects read inside the loop
        // stay within it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        SignInRequest.PasswordOption passwordOption = null;
        SignInRequest.GoogleIdOption googleIdOption = null;
        String accountName = null;
        // An absent id 4 reads as false and an absent id 5 as 0, the same as if they had been
        // written with those values.
        boolean autoSelect = false;
        int requestCode = 0;
        SignInRequest.PasswordSpec passwordSpec = null;
        SignInRequest.AuthorizedOption authorizedOption = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each header gives an id and a size, and every branch advances past exactly one
            // field; a repeated id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    // The nested reader consumes the whole PasswordOption object, so the outer
                    // loop resumes at the next field.
                    passwordOption = SafeParcelReader.createParcelable(parcel, header, SignInRequest.PasswordOption.CREATOR);
                    break;
                case 2:
                    googleIdOption = SafeParcelReader.createParcelable(parcel, header, SignInRequest.GoogleIdOption.CREATOR);
                    break;
                case 3:
                    accountName = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    autoSelect = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    requestCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    passwordSpec = SafeParcelReader.createParcelable(parcel, header, SignInRequest.PasswordSpec.CREATOR);
                    break;
                case 7:
                    authorizedOption = SafeParcelReader.createParcelable(parcel, header, SignInRequest.AuthorizedOption.CREATOR);
                    break;
                default:
                    // Skipping by size keeps parcels with ids beyond 7 readable.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the position is not exactly at the end, which catches a header whose size
        // disagrees with its data.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInRequest(passwordOption, googleIdOption, accountName, autoSelect, requestCode, passwordSpec, authorizedOption);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInRequest[i];
    }
}
