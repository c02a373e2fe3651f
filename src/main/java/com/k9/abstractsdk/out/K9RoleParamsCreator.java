/*
 * Parcelable.Creator that restores K9RoleParams using the Parcel constructor and creates
 * K9RoleParams arrays of the given size.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

final class K9RoleParamsCreator implements Parcelable.Creator<K9RoleParams> {

	@Override
	public K9RoleParams createFromParcel(Parcel source) {
		return new K9RoleParams(source);
	}

	@Override
	public K9RoleParams[] newArray(int size) {
		return new K9RoleParams[size];
	}
}
