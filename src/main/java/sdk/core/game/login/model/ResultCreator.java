/*
 * Parcelable creator that rebuilds BannedInfo objects from a Parcel and allocates BannedInfo
 * arrays.
 */
package sdk.core.game.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new BannedInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new BannedInfo[size];
    }
}
