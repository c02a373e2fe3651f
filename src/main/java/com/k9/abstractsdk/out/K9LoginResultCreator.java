/*
 * Parcelable.Creator that rebuilds a K9LoginResult through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

final class K9LoginResultCreator implements Parcelable.Creator<K9LoginResult> {

    @Override
    public K9LoginResult createFromParcel(Parcel in) {
        return new K9LoginResult(in);
    }

    @Override
    public K9LoginResult[] newArray(int size) {
        return new K9LoginResult[size];
    }
}
