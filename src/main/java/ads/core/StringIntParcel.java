/*
 * Parcelable value pairing a string with an int. writeToParcel writes it with SafeParcelWriter,
 * and StringIntParcelCreator reads it back.
 */
package ads.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringIntParcel extends AbstractSafeParcelable {

    public final String text;
    public final int number;

    public StringIntParcel(String newText, int newNumber) {
        // A null string is stored as empty, so text is never null. This also covers objects read
        // from a parcel that has no field 1.
        this.text = newText == null ? "" : newText;
        this.number = newNumber;
    }

    /**
     * Android's Parcelable machinery looks up this static field by its CREATOR name when
     * unparceling.
     */
    public static final Parcelable.Creator<StringIntParcel> CREATOR = new StringIntParcelCreator();

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field ids 1 and 2 must match the ids StringIntParcelCreator reads.
        int header = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, this.text, false);
        SafeParcelWriter.writeInt(dest, 2, this.number);
        // Closing the header records the object's length, which validateObjectHeader on the
        // reading side uses to find its end.
        SafeParcelWriter.finishObjectHeader(dest, header);
    }
}
