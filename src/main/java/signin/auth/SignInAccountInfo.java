/*
 * Holds nine account values fixed at construction and writes them as one safe-parcel object, each
 * under a fixed id, with the photo Uri and the credential data nested as parcelables. Reading back
 * goes through CREATOR.
 */
package signin.auth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import credential.CredentialData;

/**
 * Parcelable account details: ids 1 to 4 and 6 to 8 are strings, 5 the photo Uri and 9 the credential
 * data. Every field may be null.
 */
public final class SignInAccountInfo extends AbstractSafeParcelable {
    /**
     * Reading is left to this creator, which has to map the same ids back to the same fields.
     */
    public static final Parcelable.Creator<SignInAccountInfo> CREATOR = new SignInAccountCreator();

    private final String id;

    private final String displayName;

    private final String givenName;

    private final String familyName;

    private final Uri photoUri;

    private final String password;

    private final String idToken;

    private final String phoneNumber;

    private final CredentialData credentialData;

    public SignInAccountInfo(String id, String displayName, String givenName, String familyName, Uri photoUri, String password, String idToken, String phoneNumber, CredentialData credentialData) {
        this.id = id;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUri = photoUri;
        this.password = password;
        this.idToken = idToken;
        this.phoneNumber = phoneNumber;
        this.credentialData = credentialData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Keeps the header's position so finishObjectHeader can write the object's size there once
        // all fields are in.
        int i2 = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null value writes no field at all, so a reader sees the id as
        // absent and keeps its own default.
        SafeParcelWriter.writeString(parcel, 1, this.id, false);
        SafeParcelWriter.writeString(parcel, 2, this.displayName, false);
        SafeParcelWriter.writeString(parcel, 3, this.givenName, false);
        SafeParcelWriter.writeString(parcel, 4, this.familyName, false);
        // The flags i are passed on to the nested Uri and credential data as they write
        // themselves.
        SafeParcelWriter.writeParcelable(parcel, 5, this.photoUri, i, false);
        SafeParcelWriter.writeString(parcel, 6, this.password, false);
        SafeParcelWriter.writeString(parcel, 7, this.idToken, false);
        SafeParcelWriter.writeString(parcel, 8, this.phoneNumber, false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.credentialData, i, false);
        // Has to run last; a field written after it would fall outside the size recorded in the
        // header.
        SafeParcelWriter.finishObjectHeader(parcel, i2);
    }
}
