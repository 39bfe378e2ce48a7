/*
 * Wraps one int as a safe-parcelable value, with equality and hashing on that int; writeToParcel
 * stores it as field 1.
 */
package signin.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class IntegerHolder extends AbstractSafeParcelable {

    public static final Parcelable.Creator<IntegerHolder> CREATOR = new IntegerHolderCreator();

    private final int value;

    /**
     * The constructor is package-private, so instances are created only inside signin.auth.
     */
    IntegerHolder(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof IntegerHolder)) {
            return false;
        }
        IntegerHolder integerHolder = (IntegerHolder) obj;
        // Objects.equal boxes both ints and compares them with equals, which gives the same result
        // as ==.
        return Objects.equal(this.value, integerHolder.value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.value);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.value);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
