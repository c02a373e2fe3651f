/*
 * Parses a server reply and decides what the player sees before play continues. A reply with code
 * 1 carries an update block and a notice block. A usable update shows the update prompt; failing
 * that, a usable notice opens a NoticeDialog; failing that, onContinue runs. Any other code, or
 * any exception while parsing or showing, also falls through to onContinue when a callback is set.
 */
package com.k9.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.k9.abstractsdk.out.K9Sdk;

import org.json.JSONObject;

public class UpdateChecker {
	UpdateCallback callback;

	public UpdateChecker(UpdateCallback callback) {
		this.callback = callback;
	}

	/**
	 * 显示更新弹框
	 *
	 * @param updateType  1更新 2强制更新
	 * @param updateUrl   更新地址
	 * @param noticeType  1消息通知  2强制消息通知
	 * @param noticeUrl   消息通知地址
	 */
	private void showUpdateDialog(final int updateType, final String updateUrl, final int noticeType, final String noticeUrl) {
		// The positive label depends on updateType: 1 gives the defer label, anything else the
		// exit label. The negative button gets a null listener and then its own click handler
		// after show. That handler replaces the dialog's built-in one, so clicking the button
		// opens the link without dismissing the prompt.
		new AlertDialog.Builder(K9Sdk.getInstance().getContext(),0)
				.setCancelable(false)
				.setTitle("提示")
				.setIcon(android.R.drawable.ic_menu_info_details)
				.setMessage("有新版本更新")
				.setPositiveButton(1 == updateType  ? "下次再说" : "退出游戏" ,new UpdateClickListener(this,updateType,noticeType,noticeUrl))
				.setNegativeButton("立即升级",null)
				.show().getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new UpdateLinkClickListener(this,updateUrl));
	}

	public void handleUpdateResponse(String responseString) {
		try {
			JSONObject data = new JSONObject(responseString);
			int codeResult = data.getInt("code");
			if (1 == codeResult) {
				data = data.getJSONObject("data");

				JSONObject update = data.getJSONObject("update");
				JSONObject notice = data.getJSONObject("notice");

				int updateType = update.getInt("update_type");
				String updateUrl = update.getString("update_url");

				int noticeType = notice.getInt("notice_type");
				String noticeUrl = notice.getString("notice_url");


				// For example, update_type 1 with an empty update_url still takes this no-update
				// branch.
				if (0 == updateType  || TextUtils.isEmpty(updateUrl)) {
					if(0 != noticeType && !TextUtils.isEmpty(noticeUrl)) {
						// A notice_type of 2 makes closing the notice exit the game.
						NoticeDialog noticeDialog = new NoticeDialog(K9Sdk.getInstance().getContext(),2 == noticeType,noticeUrl,callback);
						noticeDialog.show();
					} else if (null != callback) {
						callback.onContinue();
					}
				} else {
					showUpdateDialog(updateType,updateUrl,noticeType,noticeUrl);
				}
			} else if (null != callback) {
				callback.onContinue();
			}
		} catch (Exception e) {
			if (null != callback) {
				callback.onContinue();
			}
		}
	}
}
