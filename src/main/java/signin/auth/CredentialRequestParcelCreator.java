/*
 * Rebuilds a CredentialRequest from a safe-parcel object, one field per header until the object's
 * end, then passes all six values to its constructor. Nested account and pending-intent objects
 * are read through their own CREATORs, and any field that is absent stays null.
 */
package signin.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads ids 1 to 3 as strings, 4 as a string list, 5 as a GoogleSignInAccount and 6 as a PendingIntent,
 * as CredentialRequest writes them. Unknown ids are skipped, and ensureAtEnd checks that reading stopped
 * exactly at the object's end.
 */
public final class CredentialRequestParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the end position of this object; the loop must stop there, since data after it
        // belongs to whatever follows in the parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String accountName = null;
        String idToken = null;
        String serverAuthCode = null;
        // Stays null, not an empty list, when id 4 is absent.
        ArrayList<String> scopes = null;
        GoogleSignInAccount signInAccount = null;
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each header carries both an id and the field's size, so every case and
            // skipUnknownField move the position past exactly one field.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    accountName = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    idToken = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    serverAuthCode = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    scopes = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 5:
                    // The nested object is read with the given CREATOR, so the GoogleSignInAccount
                    // is built by its own creator rather than here.
                    signInAccount = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                case 6:
                    pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                default:
                    // Skipping by the size in the header keeps parcels from a writer with extra
                    // ids readable.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new CredentialRequest(accountName, idToken, serverAuthCode, scopes, signInAccount, pendingIntent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new CredentialRequest[i];
    }
}
