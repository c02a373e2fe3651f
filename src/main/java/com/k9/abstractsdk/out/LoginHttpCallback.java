/*
 * Turns the platform's login answer into the game's login callback. Only code 1 with a data object
 * holding userID counts as success. The account is then saved with SP.putLoginInfo, reported to
 * ThridStatisticsManager, and handed on with the platform's token as the session. Every other
 * outcome, including a transport failure or malformed JSON, ends in onLoginFail.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;

import com.k9.abstractsdk.interf.HttpResultCallback;
import com.k9.abstractsdk.util.SP;
import com.k9.thridtj.ThridStatisticsManager;

import org.json.JSONObject;

/**
 * The platform's answer to mber/login: code 1 keeps the platform's account and hands it to the game.
 */
class LoginHttpCallback implements HttpResultCallback {

	final K9Sdk sdk;
	final Activity activity;
	final K9LoginCallback gameCallback;
	final K9LoginResult channelResult;

	LoginHttpCallback(K9Sdk sdk, Activity activity, K9LoginCallback gameCallback, K9LoginResult channelResult) {
		this.sdk = sdk;
		this.activity = activity;
		this.gameCallback = gameCallback;
		this.channelResult = channelResult;
	}

	@Override
	public void onSuccess(String body) {
		try {
			JSONObject json = new JSONObject(body);
			// optInt gives 0 when code is missing or not a number, so a missing code counts as
			// failure.
			if (1 != json.optInt("code")) {
				gameCallback.onLoginFail(json.optString("msg"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			// getString throws when userID is missing, which lands in the catch; username and
			// token fall back to empty strings.
			String userID = data.getString("userID");
			String username = data.optString("username");
			String token = data.optString("token");
			SP.putLoginInfo(activity, userID, username, token, data.optString("openid"));
			ThridStatisticsManager.login(userID);
			gameCallback.onLoginSuccess(new K9LoginResult(userID, username, token));
		} catch (Exception e) {
			gameCallback.onLoginFail("登录返回数据异常：" + e);
		}
	}

	@Override
	public void onFail(String errorMsg) {
		gameCallback.onLoginFail(errorMsg);
	}
}
