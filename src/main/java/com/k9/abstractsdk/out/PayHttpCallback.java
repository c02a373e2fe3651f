/*
 * Turns the platform's order answer into the pay page. For code 1 it stores the game's pay
 * callback on the SDK, reports the order to statistics, and starts HFShow with pay_url as the
 * webPayUrl extra. Other codes, transport failures and missing data end in onPayFail.
 */
package com.k9.abstractsdk.out;

import android.app.Activity;
import android.content.Intent;

import com.k9.abstractsdk.HFShow;
import com.k9.abstractsdk.interf.HttpResultCallback;
import com.k9.thridtj.ThridStatisticsManager;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * The platform's answer to order/select_payment: code 1 opens its pay page in HFShow.
 */
class PayHttpCallback implements HttpResultCallback {

	final K9Sdk sdk;
	final K9PayParams payParams;
	final Activity activity;
	final K9PayCallback payCallback;

	PayHttpCallback(K9Sdk sdk, K9PayParams payParams, Activity activity, K9PayCallback payCallback) {
		this.sdk = sdk;
		this.payParams = payParams;
		this.activity = activity;
		this.payCallback = payCallback;
	}

	@Override
	public void onSuccess(String body) {
		try {
			JSONObject json = new JSONObject(body);
			if (1 != json.optInt("code")) {
				payCallback.onPayFail(json.optString("msg"));
				return;
			}
			JSONObject data = json.getJSONObject("data");
			// Stored on the shared K9Sdk instance before the page starts; a later pay replaces it.
			sdk.payCallback = payCallback;
			// 价格由分转为元，如 600 -> "6.00"
			String yuan = new BigDecimal(payParams.getPrice()).movePointLeft(2).toPlainString();
			ThridStatisticsManager.pay(data.optString("orderID"), payParams.getProductName(), yuan);
			Intent intent = new Intent(activity, HFShow.class);
			// pay_url is read after the statistics report, so a missing pay_url still reports the
			// order and then reaches onPayFail through the catch; a missing orderID only reports
			// an empty id.
			intent.putExtra("webPayUrl", data.getString("pay_url"));
			activity.startActivity(intent);
		} catch (Exception e) {
			payCallback.onPayFail("支付返回数据异常：" + e);
		}
	}

	@Override
	public void onFail(String errorMsg) {
		payCallback.onPayFail(errorMsg);
	}
}
