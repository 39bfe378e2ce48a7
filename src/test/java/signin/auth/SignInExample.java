/*
 * A printable demo: each sign-in parcelable is written to a Parcel and read back through its
 * CREATOR. SignInParcelTest reuses the static helpers bytes and roundTrip here to assert what this
 * demo only prints.
 */
package signin.auth;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;


import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import credential.CredentialData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A caller's side of the sign-in parcelables: each is built, written to a Parcel and read back through its
 * CREATOR. mvn -q test -Dtest=SignInExample
 */
@RunWith(RobolectricTestRunner.class)
public class SignInExample {
    /**
     * Returns the marshalled bytes of one write with flags 0. Comparing two such arrays checks the
     * wire form directly, which also works for classes whose equality isn't relied on.
     */
    static byte[] bytes(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * The write leaves the position at the end of the data. The rewind to 0 lets createFromParcel
     * read from the start.
     */
    static <T> T roundTrip(Parcelable parcelable, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    static <T> void showEqual(String name, Parcelable parcelable, Parcelable.Creator<T> creator) {
        System.out.println(name + " back through CREATOR, equal: " + roundTrip(parcelable, creator).equals(parcelable));
    }

    /**
     * Reads the parcelable back, then writes the copy again and compares the bytes with the
     * original's, so a field lost on reading would show up as a difference.
     */
    static <T extends Parcelable> void showSameBytes(String name, Parcelable parcelable, Parcelable.Creator<T> creator) {
        T back = roundTrip(parcelable, creator);
        System.out.println(name + " back as " + back.getClass().getSimpleName() + ", written again to the same "
                + bytes(back).length + " bytes: " + Arrays.equals(bytes(parcelable), bytes(back)));
    }

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // Only the password option and the account fields are set. The other three options come
        // from the builder's defaults, which are non-null, so showEqual can round-trip each of
        // them below.
        SignInRequest request = SignInRequest.builder()
                .setPasswordOption(SignInRequest.PasswordOption.builder().setEnabled(true).build())
                .setAccountName("ana@example.com")
                .setAutoSelect(true)
                .setRequestCode(7)
                .build();
        // toBuilder followed by build should give back a request equal to the first.
        System.out.println("toBuilder gives an equal request: " + SignInRequest.toBuilder(request).build().equals(request));
        showEqual("SignInRequest", request, SignInRequest.CREATOR);
        showEqual("  PasswordOption", request.getPasswordOption(), SignInRequest.PasswordOption.CREATOR);
        showEqual("  GoogleIdOption", request.getGoogleIdOption(), SignInRequest.GoogleIdOption.CREATOR);
        showEqual("  PasswordSpec", request.getPasswordSpec(), SignInRequest.PasswordSpec.CREATOR);
        showEqual("  AuthorizedOption", request.getAuthorizedOption(), SignInRequest.AuthorizedOption.CREATOR);

        // An immutable PendingIntent on the Robolectric application is the intent carried by
        // CredentialRequest and PendingIntentHolder.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, new Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE);
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account("ana@example.com", "com.google"));
        List<String> scopes = Arrays.asList("email", "profile");
        showEqual("CredentialRequest", new CredentialRequest("ana@example.com", "id-token", "auth-code", scopes, account, pendingIntent), CredentialRequest.CREATOR);
        PendingIntentHolder holder = roundTrip(new PendingIntentHolder(pendingIntent), PendingIntentHolder.CREATOR);
        // Only the carried intent is compared for the holder.
        System.out.println("PendingIntentHolder back through CREATOR, with an equal intent: " + holder.getPendingIntent().equals(pendingIntent));
        showEqual("IntegerHolder", new IntegerHolder(42), IntegerHolder.CREATOR);
        showSameBytes("StringPairRequest", new StringPairRequest(new StringPair("key", "value"), "text", 3), StringPairRequest.CREATOR);
        // The sixth argument is null here, so this also shows a null field surviving the round
        // trip with identical bytes.
        showSameBytes("SignInAccountInfo", new SignInAccountInfo("id", "Ana Lima", "Ana", "Lima", Uri.parse("https://example.com/ana.png"),
                null, "id-token", "+5511999999999", new CredentialData()), SignInAccountInfo.CREATOR);

        try {
            // The setter throws at once, before build, so a builder never holds a null option.
            SignInRequest.builder().setGoogleIdOption(null);
        } catch (NullPointerException e) {
            System.out.println("null option refused at the setter: " + e);
        }
    }
}
