/*
 * Tests K9Sdk.pay's parameter checks and the platform order that opens the HFShow pay page. It
 * also covers that page's back and close handling, its link routing through HFShowWebViewClient,
 * and the older HFShowOld H5 page with its own signature. Pages are built with Robolectric from
 * the intent K9Sdk started. The helpers at the end pick the close button and the WebView by their
 * position in the page's layout.
 */
package com.k9.abstractsdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.k9.abstractsdk.HFShow;
import com.k9.abstractsdk.HFShowOld;
import com.k9.abstractsdk.HFShowWebViewClient;
import com.k9.abstractsdk.util.SP;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

public class PayTest extends SdkTestBase {

	@Test
	public void eachPayCheckAnswersItsOwnMessage() throws Exception {
		K9Sdk sdk = K9Sdk.getInstance();
		// The checks answer in this order: null params, empty product name, price not above 0, buy
		// number 0, then no successful init. Each variant below changes one field of order(), so
		// only its own check trips.
		sdk.pay(game, null, calls);
		K9PayParams params = order();
		params.setProductName("");
		sdk.pay(game, params, calls);
		params = order();
		params.setPrice(0);
		sdk.pay(game, params, calls);
		params = order();
		params.setBuyNum(0);
		sdk.pay(game, params, calls);
		// A separate Calls takes the init failure, so calls keeps only pay answers.
		sdk.init(game, new Calls());
		sdk.pay(game, order(), calls);
		assertEquals(Arrays.asList("payFail 支付参数不可为null", "payFail 商品名称，如：10元宝，一袋钻石，不可为空",
				"payFail 支付价格，单位：分，需大于0", "payFail 购买数量，一般都是1", "payFail sdk尚未初始化"), calls);
	}

	@Test
	public void anOrderOpensThePlatformsPayPageAndBackingOutCancels() throws Exception {
		initSdk();
		K9Sdk.getInstance().login(game, calls);
		waitFor(() -> !calls.isEmpty());
		calls.clear();
		K9Sdk.getInstance().pay(game, order(), calls);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(HFShow.class.getName(), page.getComponent().getClassName());
		// money is price times buy number: 600 × 1 = 600.
		assertEquals("600", server.requests.get("/apiv1/order/select_payment.html").get("money"));
		String url = page.getStringExtra("webPayUrl");
		assertTrue(url.startsWith("https://pay.api.example/payment/cashier.html?orderID="));
		// The purchase report carries the product name, the count 1, CNY and 600.
		assertTrue(logs("ActionUtils").contains("onPurchase [游戏消费, 游戏消费, 60 gems, 1, 9665支付, CNY, 600, true]"));
		// TurboAgent gets the same order as 6, which is 600 divided by 100.
		assertTrue(logs("TurboAgent").contains("onPay 6"));

		HFShow show = Robolectric.buildActivity(HFShow.class, page).setup().get();
		WebView web = webView(show);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		web.loadUrl("http://pay.api.example/payment/next.html");
		// While the WebView has history, back goes back once in the WebView instead of closing the
		// page.
		shadowOf(web).setCanGoBack(true);
		show.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		shadowOf(web).setCanGoBack(false);
		assertFalse(show.isFinishing());
		// Only the close button, child 0 of the layout, ends the page and answers payCancel.
		xButton(show).performClick();
		assertTrue(show.isFinishing());
		assertEquals(Collections.singletonList("payCancel"), calls);
	}

	@Test
	public void aRefusedOrderAnswersOnPayFail() throws Exception {
		initSdk();
		K9Sdk.getInstance().pay(game, order(), calls);
		waitFor(() -> !calls.isEmpty());
		// Without a login, the platform refuses the order and no pay page starts.
		assertEquals(Collections.singletonList("payFail userID is empty or money is not above 0"), calls);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void in9665ModeTheChannelAnswersUnpaid() throws Exception {
		config().put("typeOfSdk", "9665");
		initSdk();
		K9Sdk.getInstance().pay(game, order(), calls);
		// The channel answers at once, and the platform is never asked for an order.
		assertEquals(Collections.singletonList("payFail channel billing: unpaid"), calls);
		assertFalse(server.requests.containsKey("/apiv1/order/select_payment.html"));
	}

	@Test
	public void payPageHandsNonHttpLinksToTheSystem() {
		HFShow show = Robolectric.buildActivity(HFShow.class,
				new Intent().putExtra("webPayUrl", "http://pay.api.example/payment/cashier.html")).setup().get();
		HFShowWebViewClient client = new HFShowWebViewClient(show);
		WebView web = webView(show);
		// false leaves https links to the WebView itself, and nothing is started.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://pay.api.example/payment/next.html"));
		assertEquals(null, shadowOf(show).getNextStartedActivity());
		// A weixin: link is taken over and handed to the system as ACTION_VIEW.
		assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
		Intent intent = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("weixin://wap/pay?prepayid=1", intent.getDataString());
	}

	@Test
	public void oldPayPageLoadsTheSignedH5Order() throws Exception {
		K9Sdk.getInstance().onCreate(game);
		// The user ID and openid given here must reappear in the page's URL and signature.
		SP.putLoginInfo(game, "100001", "player-001", "token", "openid-100001");
		HFShowOld show = Robolectric.buildActivity(HFShowOld.class,
				new Intent().putExtra("payParams", order())).setup().get();
		Uri url = Uri.parse(shadowOf(webView(show)).getLastLoadedUrl());
		assertEquals("https", url.getScheme());
		assertEquals("/payment/Index/pay_h5.html", url.getPath());
		assertEquals("600", url.getQueryParameter("money"));
		assertEquals("100001", url.getQueryParameter("userID"));
		assertEquals("60 gems", url.getQueryParameter("productName"));
		// Worked sign: a single MD5 over the params, with appId spelled with a lower-case d and
		// time last, followed by || and the sign key. Unlike the platform requests, there is no
		// nested hash.
		String signed = "Uchannelid=12&appId=1001&money=600&openid=openid-100001&userID=100001&time="
				+ url.getQueryParameter("time") + "||YOUR_SIGN_KEY";
		assertEquals(md5(signed), url.getQueryParameter("sign"));
		xButton(show).performClick();
		assertTrue(show.isFinishing());
	}

	/**
	 * Fixture order: 600 for one unit of 60 gems, so money comes to 600.
	 */
	static K9PayParams order() {
		K9PayParams params = new K9PayParams();
		params.setGameOrderId("game-order-1");
		params.setPrice(600);
		params.setBuyNum(1);
		params.setProductName("60 gems");
		params.setRoleId("r-7");
		return params;
	}

	/**
	 * The pay pages' root layout holds the close button at child 0 and the WebView at child 1.
	 */
	private static WebView webView(Activity page) {
		return (WebView) content(page).getChildAt(1);
	}

	private static View xButton(Activity page) {
		return content(page).getChildAt(0);
	}

	/**
	 * The first child of android.R.id.content is the root view the page set.
	 */
	private static ViewGroup content(Activity page) {
		ViewGroup root = page.findViewById(android.R.id.content);
		return (ViewGroup) root.getChildAt(0);
	}
}
