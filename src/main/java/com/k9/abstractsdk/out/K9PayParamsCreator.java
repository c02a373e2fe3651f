/*
 * Parcelable.Creator that rebuilds K9PayParams from a Parcel through its Parcel constructor and
 * sizes arrays on request.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

final class K9PayParamsCreator implements Parcelable.Creator<K9PayParams> {

	@Override
	public K9PayParams createFromParcel(Parcel source) {
		return new K9PayParams(source);
	}

	@Override
	public K9PayParams[] newArray(int size) {
		return new K9PayParams[size];
	}
}
