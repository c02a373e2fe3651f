/*
 * Builds the same close-view and web-view payment screen as HFShow, but composes the payment URL
 * itself from the K9PayParams in the "payParams" parcelable extra, the stored login info and the
 * SDK config. The fields are gathered into a TreeMap. Six of them are signed with an MD5 hex
 * digest of a fixed-order string followed by a key, and every non-empty field becomes a query
 * parameter, with the sign appended last. Back and destroy behave exactly as in HFShow.
 */
package com.k9.abstractsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.k9.abstractsdk.out.K9PayParams;
import com.k9.abstractsdk.out.K9Sdk;
import com.k9.abstractsdk.util.DisplayUtil;
import com.k9.abstractsdk.util.ReadyWebView;
import com.k9.abstractsdk.util.SP;
import com.k9.abstractsdk.util.XXView;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class HFShowOld extends Activity {
	private ReadyWebView readyWebView;

	@Override
	public void onBackPressed() {
		if (readyWebView.canGoBack()) {
			readyWebView.goBack();
		} else {
			if (K9Sdk.getInstance().payCallback != null) {
				K9Sdk.getInstance().payCallback.onPayCancel();
			}
			finish();
		}
	}

	private WebViewClient webViewClient = new HFShowOldWebViewClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching Intent must carry this extra, because k9PayParams is dereferenced below
		// without a check.
		K9PayParams k9PayParams = getIntent().getParcelableExtra(
				"payParams");

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setBackgroundColor(Color.WHITE);

		XXView xxView = new XXView(this);
		int dp = DisplayUtil.dip2px(this, 40.0F);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				dp, dp);
		closeParams.gravity = Gravity.RIGHT;
		xxView.setLayoutParams(closeParams);
		linearLayout.addView(xxView);

		readyWebView = new ReadyWebView(this, null);
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		readyWebView.setLayoutParams(webParams);
		linearLayout.addView(readyWebView);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(linearLayout, contentParams);

		xxView.setOnClickListener(new HFShowOldBackClickListener(this));
		readyWebView.setWebViewClient(webViewClient);

		// Entries 0, 1 and 3 are used below as userID, username and openid, so the array needs at
		// least four elements.
		String[] loginInfo = SP.getLoginInfo(this);
		// A TreeMap iterates keys in natural String order, so the query comes out sorted by key
		// whatever the put order. Uppercase sorts first, so "Uchannelid" precedes "appId".
		Map<String,String> map = new TreeMap<>();
		map.put("appId", K9Sdk.getInstance().getDataName("id"));
		map.put("Uchannelid", K9Sdk.getInstance().getDataName("channelId"));
		map.put("device", K9Sdk.getInstance().getDeviceInfo());
		map.put("cpOrderID", k9PayParams.getGameOrderId());
		map.put("money", k9PayParams.getPrice() + "");
		map.put("username", loginInfo[1]);
		map.put("userID", loginInfo[0]);
		map.put("roleID", k9PayParams.getRoleId());
		map.put("roleName", k9PayParams.getRoleName());
		map.put("serverID", k9PayParams.getServerId());
		map.put("serverName", k9PayParams.getServerName());
		map.put("productName", k9PayParams.getProductName());
		map.put("productBody", k9PayParams.getShowGoodsName());
		// Unix time in whole seconds.
		map.put("time", System.currentTimeMillis() / 1000L + "");
		map.put("openid", loginInfo[3]);

		// fields covered by the signature, in this fixed order
		String[] keys = new String[]{"Uchannelid","appId","money","openid","userID","time"};
		// Builds "Uchannelid=…&appId=…&money=…&openid=…&userID=…&time=…" in the order of keys, not
		// in TreeMap order. A key whose value is null contributes the text "null".
		StringBuilder signBuilder = new StringBuilder();
		for(String key : keys){
			signBuilder.append(key+"="+ map.get(key) +"&");
		}
		// Removes the trailing '&'. keys is a non-empty literal, so the builder is never empty
		// here.
		signBuilder.deleteCharAt(signBuilder.length()-1);

		// The digest input becomes "<pairs>||<key>".
		signBuilder.append("||");
		signBuilder.append("YOUR_SIGN_KEY");

		String s = getStringMD5(signBuilder.toString());

		StringBuilder queryBuilder = new StringBuilder();
		Set<Map.Entry<String, String>> entries = map.entrySet();
		for(Map.Entry<String, String> entry : entries){
			String key = entry.getKey();
			String value = entry.getValue();
			// Null or empty values are left out of the query, although they still appear in the
			// signed string.
			if(!TextUtils.isEmpty(value)){
				queryBuilder.append(key+"="+ value +"&");
			}
		}

		String url = "https://pay.api.example/payment/Index/pay_h5.html?"+queryBuilder+"&sign="+s;

		readyWebView.loadUrl(url);
	}

	/**
	 * Returns the MD5 of input's bytes in the platform default charset as 32 lowercase hex
	 * characters, or null if any step throws.
	 */
	private String getStringMD5(String input) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			byte[] bytes = input.getBytes();
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(bytes);
			bytes = messageDigest.digest();
			char[] hexChars = new char[bytes.length * 2];
			int k = 0;
			for (byte b : bytes) {
				// b >> 4 sign-extends negative bytes, and & 0xF keeps only the high nibble. For
				// example, (byte)0xA3 yields 'a' and then '3'.
				hexChars[k++] = hexDigits[b >> 4 & 0xF];
				hexChars[k++] = hexDigits[b & 0xF];
			}
			return new String(hexChars);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Same teardown as HFShow: views are removed, destroy errors are swallowed, and the field
		// is cleared so a repeat call does nothing.
		if (readyWebView != null) {
			readyWebView.removeAllViews();
			try {
				readyWebView.destroy();
			} catch (Throwable ignored) {
			}
			readyWebView = null;
		}
	}

}
