/*
 * Models a sign-in request as a tree of safe-parcelable values. The top-level request holds a
 * password option, a Google ID option, a password spec, an authorized option, an optional account
 * name, an auto-select flag and a request code, and each nested option has its own builder.
 * Builders start disabled or unsupported, and the constructors enforce the rules that tie fields
 * together, such as requiring a server client id whenever an option is supported. equals and
 * hashCode compare by value throughout, each writeToParcel writes fixed numeric field ids, and
 * toBuilder turns a request back into a builder.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();

    private final PasswordOption passwordOption;

    private final GoogleIdOption googleIdOption;

    private final AuthorizedOption authorizedOption;

    private final String accountName;

    private final boolean autoSelect;

    private final int requestCode;

    private final PasswordSpec passwordSpec;

    /**
     * The constructor is package-private, so code outside signin.auth goes through the builder.
     */
    SignInRequest(PasswordOption passwordOption, GoogleIdOption googleIdOption, String accountName, boolean autoSelect, int requestCode, PasswordSpec passwordSpec, AuthorizedOption authorizedOption) {
        // A null password option or Google ID option throws here. The other two options may be
        // null and are replaced below.
        this.passwordOption = Preconditions.checkNotNull(passwordOption);
        this.googleIdOption = Preconditions.checkNotNull(googleIdOption);
        this.accountName = accountName;
        this.autoSelect = autoSelect;
        this.requestCode = requestCode;
        // A null password spec becomes a disabled one, and a null authorized option becomes an
        // unsupported one, so their getters never return null.
        if (passwordSpec == null) {
            passwordSpec = PasswordSpec.builder().setEnabled(false).build();
        }
        this.passwordSpec = passwordSpec;
        if (authorizedOption == null) {
            authorizedOption = AuthorizedOption.builder().setSupported(false).build();
        }
        this.authorizedOption = authorizedOption;
    }

    public static SignInRequestBuilder builder() {
        return new SignInRequestBuilder();
    }

    /**
     * Copies every field of an existing request into a new builder, so a caller can change one
     * setting and build a modified request while the original stays as it is.
     */
    public static SignInRequestBuilder toBuilder(SignInRequest signInRequest) {
        Preconditions.checkNotNull(signInRequest);
        SignInRequestBuilder builder = builder();
        builder.setGoogleIdOption(signInRequest.getGoogleIdOption());
        builder.setPasswordOption(signInRequest.getPasswordOption());
        builder.setPasswordSpec(signInRequest.getPasswordSpec());
        builder.setAuthorizedOption(signInRequest.getAuthorizedOption());
        builder.setAutoSelect(signInRequest.autoSelect);
        builder.setRequestCode(signInRequest.requestCode);
        // The builder's account name starts as null, so skipping a null name changes nothing.
        if (signInRequest.accountName != null) {
            builder.setAccountName(signInRequest.accountName);
        }
        return builder;
    }

    public GoogleIdOption getGoogleIdOption() {
        return this.googleIdOption;
    }

    public AuthorizedOption getAuthorizedOption() {
        return this.authorizedOption;
    }

    public PasswordSpec getPasswordSpec() {
        return this.passwordSpec;
    }

    public PasswordOption getPasswordOption() {
        return this.passwordOption;
    }

    public boolean isAutoSelect() {
        return this.autoSelect;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SignInRequest)) {
            return false;
        }
        SignInRequest signInRequest = (SignInRequest) obj;
        // All seven fields take part in equality, requestCode included.
        return Objects.equal(this.passwordOption, signInRequest.passwordOption) && Objects.equal(this.googleIdOption, signInRequest.googleIdOption) && Objects.equal(this.passwordSpec, signInRequest.passwordSpec) && Objects.equal(this.authorizedOption, signInRequest.authorizedOption) && Objects.equal(this.accountName, signInRequest.accountName) && this.autoSelect == signInRequest.autoSelect && this.requestCode == signInRequest.requestCode;
    }

    @Override
    public int hashCode() {
        // requestCode is left out of the hash. Requests that are equal still hash alike, so the
        // equals and hashCode contract holds, and requests that differ only in request code share
        // a hash.
        return Objects.hashCode(this.passwordOption, this.googleIdOption, this.passwordSpec, this.authorizedOption, this.accountName, this.autoSelect);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the position that finishObjectHeader needs to write the
        // object's length, so every field write must sit between the two calls.
        int i2 = SafeParcelWriter.beginObjectHeader(parcel);
        // Field ids 1 to 7 follow the constructor's parameter order. The nested options pass the
        // caller's flags i on to their own writeToParcel.
        SafeParcelWriter.writeParcelable(parcel, 1, getPasswordOption(), i, false);
        SafeParcelWriter.writeParcelable(parcel, 2, getGoogleIdOption(), i, false);
        // A null account name is left out of the parcel because writeNull is false. The four
        // options are never null after the constructor.
        SafeParcelWriter.writeString(parcel, 3, this.accountName, false);
        SafeParcelWriter.writeBoolean(parcel, 4, isAutoSelect());
        SafeParcelWriter.writeInt(parcel, 5, this.requestCode);
        SafeParcelWriter.writeParcelable(parcel, 6, getPasswordSpec(), i, false);
        SafeParcelWriter.writeParcelable(parcel, 7, getAuthorizedOption(), i, false);
        SafeParcelWriter.finishObjectHeader(parcel, i2);
    }

    /**
     * Marked deprecated. Holds an enabled flag, a salt and a hash algorithm name, with salt and
     * algorithm required only when enabled.
     */
    @Deprecated
    public static final class PasswordSpec extends AbstractSafeParcelable {
        public static final Parcelable.Creator<PasswordSpec> CREATOR = new PasswordSpecCreator();

        private final boolean enabled;

        private final byte[] salt;

        private final String hashAlgorithm;

        PasswordSpec(boolean enabled, byte[] salt, String hashAlgorithm) {
            // When disabled, salt and algorithm may be null; when enabled, a missing one throws a
            // NullPointerException.
            if (enabled) {
                Preconditions.checkNotNull(salt);
                Preconditions.checkNotNull(hashAlgorithm);
            }
            this.enabled = enabled;
            // The salt array is stored as passed, and getSalt returns that same array.
            this.salt = salt;
            this.hashAlgorithm = hashAlgorithm;
        }

        public static PasswordSpecBuilder builder() {
            return new PasswordSpecBuilder();
        }

        public byte[] getSalt() {
            return this.salt;
        }

        public String getHashAlgorithm() {
            return this.hashAlgorithm;
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof PasswordSpec)) {
                return false;
            }
            PasswordSpec other = (PasswordSpec) obj;
            // The salt is compared by content with Arrays.equals. The algorithm is compared by
            // reference first, so two null names count as equal.
            return this.enabled == other.enabled && Arrays.equals(this.salt, other.salt) && ((this.hashAlgorithm == other.hashAlgorithm || (this.hashAlgorithm != null && this.hashAlgorithm.equals(other.hashAlgorithm))));
        }

        @Override
        public int hashCode() {
            // Worked example for the disabled default, with salt and algorithm null:
            // Arrays.hashCode of {false, null} is 31 * (31 + 1237) + 0 = 39308. Times 31 that
            // gives 1218548, and Arrays.hashCode of a null salt adds 0, so the hash is 1218548.
            return Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled), this.hashAlgorithm}) * 31 + Arrays.hashCode(this.salt);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            int i2 = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeBoolean(parcel, 1, isEnabled());
            // Field 2 holds the salt bytes, and a null salt is left out of the parcel.
            SafeParcelWriter.writeByteArray(parcel, 2, getSalt(), false);
            SafeParcelWriter.writeString(parcel, 3, getHashAlgorithm(), false);
            SafeParcelWriter.finishObjectHeader(parcel, i2);
        }

        public static final class PasswordSpecBuilder {
            private boolean enabled = false;

            private String hashAlgorithm;

            private byte[] salt;

            public PasswordSpec build() {
                return new PasswordSpec(this.enabled, this.salt, this.hashAlgorithm);
            }

            public PasswordSpecBuilder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }
        }
    }

    /**
     * A single enabled flag, compared and hashed by that flag alone and written as field 1.
     */
    public static final class PasswordOption extends AbstractSafeParcelable {
        public static final Parcelable.Creator<PasswordOption> CREATOR = new PasswordOptionCreator();

        private final boolean enabled;

        PasswordOption(boolean enabled) {
            this.enabled = enabled;
        }

        public static PasswordOptionBuilder builder() {
            return new PasswordOptionBuilder();
        }

        public boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof PasswordOption)) {
                return false;
            }
            return this.enabled == ((PasswordOption) obj).enabled;
        }

        @Override
        public int hashCode() {
            // Objects.hashCode with one argument hashes a one-element array, giving 31 plus the
            // Boolean hash: 1262 when enabled and 1268 when disabled.
            return Objects.hashCode(this.enabled);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            int i2 = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeBoolean(parcel, 1, isEnabled());
            SafeParcelWriter.finishObjectHeader(parcel, i2);
        }

        public static final class PasswordOptionBuilder {
            private boolean enabled = false;

            public PasswordOption build() {
                return new PasswordOption(this.enabled);
            }

            public PasswordOptionBuilder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }
        }
    }

    /**
     * Pairs a supported flag with a server client id. Equality and hashing use both, and
     * writeToParcel stores them as fields 1 and 2.
     */
    public static final class AuthorizedOption extends AbstractSafeParcelable {
        public static final Parcelable.Creator<AuthorizedOption> CREATOR = new AuthorizedOptionCreator();

        private final boolean supported;

        private final String serverClientId;

        AuthorizedOption(boolean supported, String serverClientId) {
            if (supported) {
                // A supported option without a server client id throws here. An unsupported one
                // may leave the id null, and then field 2 is left out of the parcel.
                Preconditions.checkNotNull(serverClientId);
            }
            this.supported = supported;
            this.serverClientId = serverClientId;
        }

        public static AuthorizedOptionBuilder builder() {
            return new AuthorizedOptionBuilder();
        }

        public String getServerClientId() {
            return this.serverClientId;
        }

        public boolean isSupported() {
            return this.supported;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof AuthorizedOption)) {
                return false;
            }
            AuthorizedOption authorizedOption = (AuthorizedOption) obj;
            // Objects.equal treats two null ids as equal, so two unsupported options without an id
            // compare equal.
            return this.supported == authorizedOption.supported && Objects.equal(this.serverClientId, authorizedOption.serverClientId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(this.supported, this.serverClientId);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            int i2 = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeBoolean(parcel, 1, isSupported());
            SafeParcelWriter.writeString(parcel, 2, getServerClientId(), false);
            SafeParcelWriter.finishObjectHeader(parcel, i2);
        }

        public static final class AuthorizedOptionBuilder {
            private boolean supported = false;

            private String serverClientId;

            public AuthorizedOption build() {
                return new AuthorizedOption(this.supported, this.serverClientId);
            }

            public AuthorizedOptionBuilder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }
        }
    }

    /**
     * Options for requesting Google ID tokens: a supported flag, server client id, nonce, login
     * hint, an optional list of authorized accounts and two more flags. The rules between them are
     * checked in the constructor.
     */
    public static final class GoogleIdOption extends AbstractSafeParcelable {
        public static final Parcelable.Creator<GoogleIdOption> CREATOR = new GoogleIdOptionCreator();

        private final boolean supported;

        private final String serverClientId;

        private final String nonce;

        private final boolean filterByAuthorizedAccounts;

        private final List authorizedAccounts;

        private final String loginHint;

        private final boolean requestVerifiedPhoneNumber;

        GoogleIdOption(boolean supported, String serverClientId, String nonce, boolean filterByAuthorizedAccounts, String loginHint, List authorizedAccounts, boolean requestVerifiedPhoneNumber) {
            // The two flags may not both be true. The builder defaults of true and false pass,
            // while true for both throws IllegalArgumentException with this message.
            Preconditions.checkArgument((!filterByAuthorizedAccounts || !requestVerifiedPhoneNumber), "filterByAuthorizedAccounts and requestVerifiedPhoneNumber must not both be true; the Verified Phone Number feature only works in sign-ups.");
            this.supported = supported;
            if (supported) {
                Preconditions.checkNotNull(serverClientId, "serverClientId must be provided if Google ID tokens are requested");
            }
            this.serverClientId = serverClientId;
            this.nonce = nonce;
            this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
            // Null and empty lists both become null, and a non-empty list becomes a sorted copy.
            // So ["b", "a"] and ["a", "b"] give equal options with the same hash, and later
            // changes to the caller's list do not reach this option.
            if (authorizedAccounts == null || authorizedAccounts.isEmpty()) {
                authorizedAccounts = null;
            } else {
                ArrayList<String> arrayList = new ArrayList<String>(authorizedAccounts);
                Collections.sort(arrayList);
                authorizedAccounts = arrayList;
            }
            this.authorizedAccounts = authorizedAccounts;
            this.loginHint = loginHint;
            this.requestVerifiedPhoneNumber = requestVerifiedPhoneNumber;
        }

        public static GoogleIdOptionBuilder builder() {
            return new GoogleIdOptionBuilder();
        }

        public boolean filterByAuthorizedAccounts() {
            return this.filterByAuthorizedAccounts;
        }

        /**
         * Returns null, never an empty list, when no authorized accounts were given.
         */
        public List<String> getAuthorizedAccounts() {
            return this.authorizedAccounts;
        }

        public String getLoginHint() {
            return this.loginHint;
        }

        public String getNonce() {
            return this.nonce;
        }

        public String getServerClientId() {
            return this.serverClientId;
        }

        public boolean isSupported() {
            return this.supported;
        }

        @Deprecated
        public boolean isRequestVerifiedPhoneNumber() {
            return this.requestVerifiedPhoneNumber;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof GoogleIdOption)) {
                return false;
            }
            GoogleIdOption googleIdOption = (GoogleIdOption) obj;
            // Every one of the seven fields is compared. The account lists are already sorted, so
            // the order in which accounts were given never changes the result.
            return this.supported == googleIdOption.supported && Objects.equal(this.serverClientId, googleIdOption.serverClientId) && Objects.equal(this.nonce, googleIdOption.nonce) && this.filterByAuthorizedAccounts == googleIdOption.filterByAuthorizedAccounts && Objects.equal(this.loginHint, googleIdOption.loginHint) && Objects.equal(this.authorizedAccounts, googleIdOption.authorizedAccounts) && this.requestVerifiedPhoneNumber == googleIdOption.requestVerifiedPhoneNumber;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(this.supported, this.serverClientId, this.nonce, this.filterByAuthorizedAccounts, this.loginHint, this.authorizedAccounts, this.requestVerifiedPhoneNumber);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            int i2 = SafeParcelWriter.beginObjectHeader(parcel);
            SafeParcelWriter.writeBoolean(parcel, 1, isSupported());
            SafeParcelWriter.writeString(parcel, 2, getServerClientId(), false);
            SafeParcelWriter.writeString(parcel, 3, getNonce(), false);
            SafeParcelWriter.writeBoolean(parcel, 4, filterByAuthorizedAccounts());
            SafeParcelWriter.writeString(parcel, 5, getLoginHint(), false);
            // A null account list, which the constructor also makes from empty input, is left out
            // of the parcel, so an empty list and no list are written alike.
            SafeParcelWriter.writeStringList(parcel, 6, getAuthorizedAccounts(), false);
            SafeParcelWriter.writeBoolean(parcel, 7, isRequestVerifiedPhoneNumber());
            SafeParcelWriter.finishObjectHeader(parcel, i2);
        }

        /**
         * Defaults are unsupported, no strings or accounts, filterByAuthorizedAccounts true and
         * requestVerifiedPhoneNumber false, a combination that passes the constructor's flag rule.
         */
        public static final class GoogleIdOptionBuilder {
            private boolean supported = false;

            private String serverClientId = null;

            private String nonce = null;

            private boolean filterByAuthorizedAccounts = true;

            private String loginHint = null;

            private List authorizedAccounts = null;

            private boolean requestVerifiedPhoneNumber = false;

            public GoogleIdOption build() {
                return new GoogleIdOption(this.supported, this.serverClientId, this.nonce, this.filterByAuthorizedAccounts, this.loginHint, this.authorizedAccounts, this.requestVerifiedPhoneNumber);
            }

            public GoogleIdOptionBuilder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }
        }
    }

    /**
     * Collects the settings for a SignInRequest. Account name, auto-select and request code start
     * at null, false and 0.
     */
    public static final class SignInRequestBuilder {
        private PasswordOption passwordOption;

        private GoogleIdOption googleIdOption;

        private AuthorizedOption authorizedOption;

        private String accountName;

        private boolean autoSelect;

        private int requestCode;

        private PasswordSpec passwordSpec;

        /**
         * All four options start disabled or unsupported, so build works without any setter call
         * and gives a request that enables nothing.
         */
        public SignInRequestBuilder() {
            this.passwordOption = PasswordOption.builder().setEnabled(false).build();
            this.googleIdOption = GoogleIdOption.builder().setSupported(false).build();
            this.passwordSpec = PasswordSpec.builder().setEnabled(false).build();
            this.authorizedOption = AuthorizedOption.builder().setSupported(false).build();
        }

        public SignInRequest build() {
            return new SignInRequest(this.passwordOption, this.googleIdOption, this.accountName, this.autoSelect, this.requestCode, this.passwordSpec, this.authorizedOption);
        }

        public SignInRequestBuilder setAutoSelect(boolean autoSelect) {
            this.autoSelect = autoSelect;
            return this;
        }

        public SignInRequestBuilder setGoogleIdOption(GoogleIdOption googleIdOption) {
            // Each option setter rejects null at once with a NullPointerException, unlike the
            // constructor, which turns a null spec or authorized option into a default.
            this.googleIdOption = Preconditions.checkNotNull(googleIdOption);
            return this;
        }

        public SignInRequestBuilder setAuthorizedOption(AuthorizedOption authorizedOption) {
            this.authorizedOption = Preconditions.checkNotNull(authorizedOption);
            return this;
        }

        @Deprecated
        public SignInRequestBuilder setPasswordSpec(PasswordSpec passwordSpec) {
            this.passwordSpec = Preconditions.checkNotNull(passwordSpec);
            return this;
        }

        public SignInRequestBuilder setPasswordOption(PasswordOption passwordOption) {
            this.passwordOption = Preconditions.checkNotNull(passwordOption);
            return this;
        }

        public final SignInRequestBuilder setAccountName(String accountName) {
            // A null name is accepted and clears the account name, which is then left out of the
            // parcel.
            this.accountName = accountName;
            return this;
        }

        public final SignInRequestBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }
}
