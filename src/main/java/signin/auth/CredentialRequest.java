/*
 * Holds a credential request as a safe parcel with final fields: account name, ID token, server
 * auth code, scopes, a sign-in account and a PendingIntent. Equality and hashing cover all six
 * fields, and writeToParcel stores them under field ids 1 to 6.
 */
package signin.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class CredentialRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialRequest> CREATOR = new CredentialRequestParcelCreator();

    private final String accountName;

    private final GoogleSignInAccount signInAccount;

    private final String serverAuthCode;

    private final String idToken;

    private final List scopes;

    private final PendingIntent pendingIntent;

    public CredentialRequest(String accountName, String idToken, String serverAuthCode, List<String> scopes, GoogleSignInAccount signInAccount, PendingIntent pendingIntent) {
        this.accountName = accountName;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
        // Only scopes is checked, so a null list throws here while every other argument may be
        // null. The caller's list is stored as given.
        this.scopes = Preconditions.checkNotNull(scopes);
        this.pendingIntent = pendingIntent;
        this.signInAccount = signInAccount;
    }

    public String getIdToken() {
        return this.idToken;
    }

    /**
     * Returns the same list object that was passed to the constructor, typed as List<String> over
     * the raw field.
     */
    public List<String> getScopes() {
        return this.scopes;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public GoogleSignInAccount getSignInAccount() {
        return this.signInAccount;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CredentialRequest)) {
            return false;
        }
        CredentialRequest credentialRequest = (CredentialRequest) obj;
        // serverAuthCode takes part in equality and hashing even though no getter exposes it.
        return Objects.equal(this.accountName, credentialRequest.accountName) && Objects.equal(this.idToken, credentialRequest.idToken) && Objects.equal(this.serverAuthCode, credentialRequest.serverAuthCode) && Objects.equal(this.scopes, credentialRequest.scopes) && Objects.equal(this.pendingIntent, credentialRequest.pendingIntent) && Objects.equal(this.signInAccount, credentialRequest.signInAccount);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.accountName, this.idToken, this.serverAuthCode, this.scopes, this.pendingIntent, this.signInAccount);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the position that finishObjectHeader needs to write the
        // object's length, so the two calls must bracket every field write.
        int i2 = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null string, list or parcelable is left out of the parcel, so a
        // reader finds that field absent.
        SafeParcelWriter.writeString(parcel, 1, getAccountName(), false);
        SafeParcelWriter.writeString(parcel, 2, getIdToken(), false);
        SafeParcelWriter.writeString(parcel, 3, this.serverAuthCode, false);
        SafeParcelWriter.writeStringList(parcel, 4, getScopes(), false);
        SafeParcelWriter.writeParcelable(parcel, 5, getSignInAccount(), i, false);
        SafeParcelWriter.writeParcelable(parcel, 6, getPendingIntent(), i, false);
        SafeParcelWriter.finishObjectHeader(parcel, i2);
    }
}
