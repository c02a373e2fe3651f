/*
 * Describes the game's current role as strings: ids and names, level, balance, VIP and party. It
 * carries them across a Parcel. The Parcel constructor reads the eight strings in the order
 * writeToParcel writes them, so the two must change together. GameActivity fills only the ids,
 * names and level; the rest stay null, and writeString and readString carry those nulls through.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

public class K9RoleParams implements Parcelable {

	public static final Parcelable.Creator<K9RoleParams> CREATOR = new K9RoleParamsCreator();

	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	/**
	 * A string such as "1", not a number, so no range is enforced here.
	 */
	private String roleLevel;
	private String balance;
	private String vip;
	private String partyName;

	public K9RoleParams() {
	}

	/**
	 * Read order: roleId, roleName, serverId, serverName, roleLevel, balance, vip, partyName.
	 */
	K9RoleParams(Parcel in) {
		roleId = in.readString();
		roleName = in.readString();
		serverId = in.readString();
		serverName = in.readString();
		roleLevel = in.readString();
		balance = in.readString();
		vip = in.readString();
		partyName = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeString(serverId);
		dest.writeString(serverName);
		dest.writeString(roleLevel);
		dest.writeString(balance);
		dest.writeString(vip);
		dest.writeString(partyName);
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}
}
