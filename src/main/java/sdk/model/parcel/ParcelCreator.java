/*
 * Parcelable creator that rebuilds AntiBean objects from a Parcel and allocates AntiBean arrays of
 * the requested size.
 */
package sdk.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return new AntiBean(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return new AntiBean[i];
    }
}
