package ads.core;

import android.os.Parcel;
import android.os.Parcelable;

import ads.parcel.ParcelReader;

public final class StringIntParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String text = null;
        int number = 0;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id. Unknown ids are skipped, and if an
            // id repeats, the later value wins.
            switch(65535 & header) {
                case 1:
                    text = ParcelReader.readString(parcel, header);
                    break;
                case 2:
                    number = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at the object's end. Missing fields keep null and 0,
        // and null text becomes an empty string.
        ParcelReader.checkEnd(parcel, end);
        return new StringIntParcel(text, number);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StringIntParcel[size];
    }
}
