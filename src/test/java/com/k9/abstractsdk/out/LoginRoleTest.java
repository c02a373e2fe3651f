/*
 * Covers login, the login check with the platform, and role reporting, using the base class's
 * server and Calls list. Login goes to the channel first, then to the platform's login request,
 * whose answer fills the login result. collectData normally sends the role to the platform with
 * that login's IDs and then to the channel. In 9665 mode the platform request is skipped.
 */
package com.k9.abstractsdk.out;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.k9.abstractsdk.util.SP;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

public class LoginRoleTest extends SdkTestBase {

	@Test
	public void loginChecksTheChannelAccountWithThePlatform() throws Exception {
		initSdk();
		login();
		// The channel account is player-001, and the platform answers with user ID 100001.
		assertEquals(Collections.singletonList("loginSuccess 100001"), calls);
		Map<String, String> form = server.requests.get("/apiv1/mber/login.html");
		assertEquals("player-001", form.get("channelUserID"));
		// This is the begin_info sign scheme, with channelUserID placed between appID and
		// timestamp by ASCII key order.
		String signed = "Uchannelid=12&appID=1001&channelUserID=player-001&timestamp=" + form.get("timestamp");
		assertEquals(md5(md5(signed) + "--example-channel-key"), form.get("sign"));
		assertEquals("player-001", calls.login.getUserName());
		String[] kept = SP.getLoginInfo(game);
		// Expected order: user ID, channel user name, session id, openid.
		assertArrayEquals(new String[]{"100001", "player-001", calls.login.getSessionid(), "openid-100001"}, kept);
		assertTrue(logs("GameReportHelper").contains("onEventLogin sdk true"));
		assertTrue(logs("AppLog").contains("setUserUniqueID 100001"));
	}

	@Test
	public void loginFailuresReachTheGame() throws Exception {
		initSdk();
		config().remove("channelAccount");
		// The channel's failure is answered synchronously, so no waitFor is needed before the
		// check.
		K9Sdk.getInstance().login(game, calls);
		assertEquals(Collections.singletonList("loginFail channel login failed: no channelAccount"), calls);
		calls.clear();
		// An empty K9LoginResult fails the channelUserID check, and the answer comes
		// asynchronously.
		K9Sdk.getInstance().checkLogin(game, new K9LoginResult(), calls);
		waitFor(() -> !calls.isEmpty());
		assertEquals(Collections.singletonList("loginFail channelUserID is empty"), calls);
		assertEquals(null, SP.getLoginInfo(game)[0]);
	}

	@Test
	public void loginBeforeASuccessfulInitOnlyShowsAToast() {
		K9Sdk.getInstance().init(game, calls);
		calls.clear();
		K9Sdk.getInstance().login(game, calls);
		assertEquals("sdk尚未初始化", ShadowToast.getTextOfLatestToast());
		// contains needs an exact entry, so a loginOut line would not count here.
		assertFalse(logs("ChannelSdk").contains("login"));
	}

	@Test
	public void logoutReachesTheChannel() {
		K9Sdk.getInstance().loginOut();
		assertTrue(logs("ChannelSdk").contains("loginOut"));
	}

	@Test
	public void roleGoesToThePlatformWithTheLoginThenToTheChannel() throws Exception {
		initSdk();
		login();
		K9Sdk.getInstance().collectData(game, role(), true);
		// Here the channel is reached asynchronously, so the test polls its log.
		waitFor(() -> logs("ChannelSdk").contains("collectData r-7 true"));
		Map<String, String> form = server.requests.get("/apiv1/mber/get_roleinfo.html");
		assertEquals("100001", form.get("userID"));
		assertEquals("openid-100001", form.get("openid"));
		assertEquals("r-7", form.get("roleID"));
		// collectData was given true, and the form carries type 1.
		assertEquals("1", form.get("type"));
		assertEquals("12", form.get("rolelevel"));
	}

	@Test
	public void in9665ModeTheRoleGoesStraightToTheChannel() throws Exception {
		config().put("typeOfSdk", "9665");
		K9Sdk.getInstance().onCreate(game);
		// There is no waitFor: the channel is called at once, and no get_roleinfo request is made.
		K9Sdk.getInstance().collectData(game, role(), false);
		assertTrue(logs("ChannelSdk").contains("collectData r-7 false"));
		assertFalse(server.requests.containsKey("/apiv1/mber/get_roleinfo.html"));
	}

	private void login() throws Exception {
		K9Sdk.getInstance().login(game, calls);
		waitFor(() -> !calls.isEmpty());
	}

	static K9RoleParams role() {
		K9RoleParams role = new K9RoleParams();
		role.setRoleId("r-7");
		role.setRoleName("hero");
		role.setServerId("s1");
		role.setServerName("server one");
		role.setRoleLevel("12");
		return role;
	}
}
