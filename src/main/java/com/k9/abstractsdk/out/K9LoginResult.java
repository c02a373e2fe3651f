/*
 * Holds the account a login produced (user id, name and session) and carries it across a Parcel.
 * writeToParcel writes the three strings in the order the Parcel constructor reads them back, so
 * adding a field means changing both together. LoginHttpCallback fills the session with the
 * platform's token.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

public class K9LoginResult implements Parcelable {

	public static final Parcelable.Creator<K9LoginResult> CREATOR = new K9LoginResultCreator();

	private String userId;
	private String userName;
	private String sessionid;

	public K9LoginResult() {
	}

	public K9LoginResult(String userId, String userName, String sessionid) {
		this.userId = userId;
		this.userName = userName;
		this.sessionid = sessionid;
	}

	K9LoginResult(Parcel in) {
		// Java evaluates arguments left to right, so the reads fill userId, userName and sessionid
		// in that order, matching writeToParcel.
		this(in.readString(), in.readString(), in.readString());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(sessionid);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}
