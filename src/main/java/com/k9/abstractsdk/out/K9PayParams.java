/*
 * Describes one order the game asks to pay for: its order id, price and count, product names,
 * role, server and an extension string. It carries them across a Parcel. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, two ints among eight strings,
 * so both must change together. Nothing here checks the values. When the platform accepts the
 * order, PayHttpCallback reads price and productName.
 */
package com.k9.abstractsdk.out;

import android.os.Parcel;
import android.os.Parcelable;

public class K9PayParams implements Parcelable {

	public static final Parcelable.Creator<K9PayParams> CREATOR = new K9PayParamsCreator();

	private String gameOrderId;
	/** 单位：分 */
	private int price;
	private int buyNum;
	private String productName;
	/**
	 * Kept apart from productName; only productName goes to the statistics report in
	 * PayHttpCallback.
	 */
	private String showGoodsName;
	private String roleId;
	private String roleName;
	private String serverId;
	private String serverName;
	private String extension;

	public K9PayParams() {
	}

	K9PayParams(Parcel in) {
		gameOrderId = in.readString();
		// price and buyNum are the only ints, read second and third; a read taken out of order
		// would shift every later field.
		price = in.readInt();
		buyNum = in.readInt();
		productName = in.readString();
		showGoodsName = in.readString();
		roleId = in.readString();
		roleName = in.readString();
		serverId = in.readString();
		serverName = in.readString();
		extension = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(gameOrderId);
		dest.writeInt(price);
		dest.writeInt(buyNum);
		dest.writeString(productName);
		dest.writeString(showGoodsName);
		dest.writeString(roleId);
		dest.writeString(roleName);
		dest.writeString(serverId);
		dest.writeString(serverName);
		dest.writeString(extension);
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getShowGoodsName() {
		return showGoodsName;
	}

	public void setShowGoodsName(String showGoodsName) {
		this.showGoodsName = showGoodsName;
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

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
