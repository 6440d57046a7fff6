package ads.core;

import android.os.Parcel;
import android.os.Parcelable;

import ads.io.PixelUtils;
import ads.parcel.ParcelableBase;

public final class StringIntParcel extends ParcelableBase {

    public final String text;
    public final int number;

    public StringIntParcel(String newText, int newNumber) {
        // Null text is stored as an empty string, so text is never null.
        this.text = newText == null ? "" : newText;
        this.number = newNumber;
    }

    public static final Parcelable.Creator<StringIntParcel> CREATOR = new StringIntParcelCreator();

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Field ids 1 and 2 must match the ids StringIntParcelCreator reads. 4 is the byte size of
        // the int that follows.
        int header = PixelUtils.beginObject(dest, 20293);
        PixelUtils.writeString(dest, 1, this.text, false);
        PixelUtils.writeHeader(dest, 2, 4);
        dest.writeInt(this.number);
        PixelUtils.finishObject(dest, header);
    }
}
