/*
 * Asserts what SignInExample only prints: parcel round-trips through each CREATOR, the builder's
 * defaults and null checks, and the validation and normalization rules of SignInRequest's option
 * classes. Equality after a round trip needs equals to cover every written field. The byte
 * comparisons check the wire form of the classes tested that way.
 */
package signin.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import credential.CredentialData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelTest {
    static final PendingIntent INTENT = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 1, new Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE);

    @Test
    public void eachParcelableComesBackThroughItsCreator() {
        SignInRequest.GoogleIdOption googleIdOption = new SignInRequest.GoogleIdOption(true, "client", "nonce", false, "hint", List.of("b", "a"), true);
        // The request is copied through toBuilder before the round trip, so this also checks that
        // toBuilder carries every field.
        SignInRequest request = SignInRequest.toBuilder(SignInRequest.builder()
                .setPasswordOption(SignInRequest.PasswordOption.builder().setEnabled(true).build())
                .setGoogleIdOption(googleIdOption)
                .setPasswordSpec(new SignInRequest.PasswordSpec(true, new byte[]{1, 2}, "SHA-256"))
                .setAuthorizedOption(new SignInRequest.AuthorizedOption(true, "client"))
                .setAccountName("ana@example.com").setAutoSelect(true).setRequestCode(7).build()).build();
        assertEquals(request, SignInExample.roundTrip(request, SignInRequest.CREATOR));
        // The accounts are given as b, a. This assertion passes because both the original and the
        // copy hold the sorted list.
        assertEquals(googleIdOption, SignInExample.roundTrip(googleIdOption, SignInRequest.GoogleIdOption.CREATOR));

        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("ana@example.com", "com.google"));
        CredentialRequest credentialRequest = new CredentialRequest("ana", "id-token", "code", List.of("email", "profile"), account, INTENT);
        assertEquals(credentialRequest, SignInExample.roundTrip(credentialRequest, CredentialRequest.CREATOR));
        assertEquals(INTENT, SignInExample.roundTrip(new PendingIntentHolder(INTENT), PendingIntentHolder.CREATOR).getPendingIntent());
        assertEquals(new IntegerHolder(42), SignInExample.roundTrip(new IntegerHolder(42), IntegerHolder.CREATOR));
        // IntegerHolder equality follows the wrapped value: 42 and 43 differ.
        assertNotEquals(new IntegerHolder(42), new IntegerHolder(43));

        // A null second string in the pair must survive reading and rewriting with identical
        // bytes.
        StringPairRequest pairRequest = new StringPairRequest(new StringPair("key", null), "text", 3);
        assertArrayEquals(SignInExample.bytes(pairRequest), SignInExample.bytes(SignInExample.roundTrip(pairRequest, StringPairRequest.CREATOR)));
        SignInAccountInfo info = new SignInAccountInfo("1", "Ana Lima", "Ana", "Lima", Uri.parse("https://example.com/a.png"), "pw", "token", "+55", new CredentialData());
        assertArrayEquals(SignInExample.bytes(info), SignInExample.bytes(SignInExample.roundTrip(info, SignInAccountInfo.CREATOR)));
    }

    @Test
    public void aHolderParcelWithoutItsIntentIsRefused() {
        Parcel parcel = Parcel.obtain();
        // Writes a SafeParcel object header with no fields inside. Reading a holder from it throws
        // NullPointerException rather than giving a holder without an intent.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
        parcel.setDataPosition(0);
        assertThrows(NullPointerException.class, () -> PendingIntentHolder.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void builderStartsWithDisabledOptionsAndRefusesNull() {
        // build with nothing set gives four non-null options, all disabled or unsupported.
        SignInRequest request = SignInRequest.builder().build();
        assertFalse(request.getPasswordOption().isEnabled());
        assertFalse(request.getGoogleIdOption().isSupported());
        assertFalse(request.getPasswordSpec().isEnabled());
        assertFalse(request.getAuthorizedOption().isSupported());
        // Passing nulls in the constructor's remaining object positions gives a request equal to
        // the builder's default one.
        assertEquals(request, new SignInRequest(request.getPasswordOption(), request.getGoogleIdOption(), null, false, 0, null, null));
        SignInRequest.SignInRequestBuilder builder = SignInRequest.builder();
        assertThrows(NullPointerException.class, () -> builder.setPasswordOption(null));
        assertThrows(NullPointerException.class, () -> builder.setGoogleIdOption(null));
        assertThrows(NullPointerException.class, () -> builder.setPasswordSpec(null));
        assertThrows(NullPointerException.class, () -> builder.setAuthorizedOption(null));
        // The constructor refuses a null password option just as the setter does.
        assertThrows(NullPointerException.class, () -> new SignInRequest(null, request.getGoogleIdOption(), null, false, 0, null, null));
    }

    @Test
    public void googleIdOptionRules() {
        // The fourth and seventh arguments both true are refused with IllegalArgumentException,
        // while the other constructions here pass with either one alone.
        assertThrows(IllegalArgumentException.class, () -> new SignInRequest.GoogleIdOption(false, null, null, true, null, null, true));
        // When the first argument is true, a null second argument throws NullPointerException.
        // AuthorizedOption has the same rule for its second argument.
        assertThrows(NullPointerException.class, () -> new SignInRequest.GoogleIdOption(true, null, null, false, null, null, false));
        assertThrows(NullPointerException.class, () -> new SignInRequest.AuthorizedOption(true, null));
        List<String> accounts = new ArrayList<>(List.of("b", "a"));
        SignInRequest.GoogleIdOption option = new SignInRequest.GoogleIdOption(false, null, null, true, null, accounts, false);
        // The accounts are stored as a sorted copy, and the caller's list is left in its order.
        // Two options given the same accounts in different orders are therefore equal. An empty
        // list is stored as null.
        assertEquals(List.of("a", "b"), option.getAuthorizedAccounts());
        assertEquals(List.of("b", "a"), accounts);
        assertEquals(option, new SignInRequest.GoogleIdOption(false, null, null, true, null, List.of("a", "b"), false));
        assertNull(new SignInRequest.GoogleIdOption(false, null, null, true, null, List.of(), false).getAuthorizedAccounts());
    }

    @Test
    public void passwordSpecNeedsSaltWhenEnabledAndComparesItByContent() {
        // An enabled spec without its byte array is refused. Equality and hashCode compare the
        // array by content, so {1, 2} matches a new {1, 2} but not {1, 3}.
        assertThrows(NullPointerException.class, () -> new SignInRequest.PasswordSpec(true, null, "SHA-256"));
        SignInRequest.PasswordSpec spec = new SignInRequest.PasswordSpec(true, new byte[]{1, 2}, "SHA-256");
        assertEquals(spec, new SignInRequest.PasswordSpec(true, new byte[]{1, 2}, "SHA-256"));
        assertEquals(spec.hashCode(), new SignInRequest.PasswordSpec(true, new byte[]{1, 2}, "SHA-256").hashCode());
        assertNotEquals(spec, new SignInRequest.PasswordSpec(true, new byte[]{1, 3}, "SHA-256"));
    }
}
