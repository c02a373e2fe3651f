/*
 * Checks the state K9Application's start leaves before any test code runs: config values readable
 * through getDataName, the channel SDK set as ikwSdk, and the channel's applicationOncreate
 * logged.
 */
package com.k9.abstractsdk.out;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.k9.stub.ChannelSdk;

import org.junit.Test;

public class K9ApplicationStartTest extends SdkTestBase {

	@Test
	public void startLoadsBothConfigFilesAndHandsTheChannelItsStart() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof K9Application);
		K9Sdk sdk = K9Sdk.getInstance();
		assertEquals("1001", sdk.getDataName("id"));
		assertEquals("com.k9.example.GameActivity", sdk.getDataName("gameActName"));
		assertTrue(sdk.ikwSdk instanceof ChannelSdk);
		assertTrue(logs("ChannelSdk").contains("applicationOncreate"));
	}
}
