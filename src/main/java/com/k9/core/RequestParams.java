/*
 * Builds a sorted map of request parameters and signs it. Creation seeds a timestamp in seconds
 * plus channel and app ids from the SDK. Callers add fields with put, then call sign, then
 * toQueryString. Because the TreeMap keeps keys in ascending order, the signed string and the
 * query string list parameters in the same order.
 */
package com.k9.core;

import android.text.TextUtils;

import com.k9.abstractsdk.out.K9Sdk;
import com.k9.abstractsdk.util.SP;
import com.k9.abstractsdk.util.StringDealUtils;

import java.util.Map;
import java.util.TreeMap;

public class RequestParams {
	TreeMap<String, String> params;

	public static String imei;


	public static RequestParams create() {
		return new RequestParams();
	}

	private RequestParams() {
		params = new TreeMap<>();
		params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("Uchannelid" , K9Sdk.getInstance().getDataName("channelId"));
		params.put("appID" , K9Sdk.getInstance().getDataName("id"));
	}

	public RequestParams put(String key ,String value) {
		// Only keys are trimmed here; values are trimmed later, when sign or toQueryString walks
		// the map.
		if(!TextUtils.isEmpty(key)) {
			key = key.trim();
		}
		params.put(key,value);
		return this;
	}

	

	public RequestParams sign() {
		
		String key = null;
		String item = null;
		StringBuilder sb = new StringBuilder();




		// Null or empty values are left out of the signed string but stay in the map. Writing the
		// trimmed value back only replaces an existing key, which the TreeMap allows during
		// iteration.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			key = entry.getKey();
			item = entry.getValue();

			if (!TextUtils.isEmpty(item)) {
				item = item.trim();
				sb.append(key + "=" + item + "&");
				params.put(key, item);
			}
		}

		sb.deleteCharAt(sb.length() - 1);

		// sign = MD5(MD5("a=1&b=2") + "--" + channelKey). The sign and imei entries are added
		// after hashing, so the hash does not cover them.
		String sign = StringDealUtils.getStringMD5(StringDealUtils.getStringMD5(sb.toString()) + "--" +K9Sdk.getInstance().getDataName("channelKey"));

		params.put("sign",sign);

		// The imei is read from preferences on first use and then cached in the static field for
		// all later requests.
		if (null == imei) {
			imei = SP.getString(K9Sdk.getInstance().getContext(),"SuperK9Imei");
		}

		params.put("imei",imei);

		return this;
	}



	public String toQueryString() {
		String key = null;
		String item = null;
		StringBuilder sb = new StringBuilder();

		for (Map.Entry<String, String> k : params.entrySet()) {
			key = k.getKey();
			item = k.getValue();
			// 清除空字符串
			if (!TextUtils.isEmpty(item)) {
				item = item.trim();
				params.put(key, item);
				sb.append(key + "=" + item + "&");
			}
		}
		// 清除最后一个 &
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

}
