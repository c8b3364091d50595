/*
 * Robolectric tests that start WXEntryActivity with intents carrying a response or request in the
 * extras WXAPIFactory reads, then check what reached the game through
 * ShadowWeixinManager.lastLogin, the toast shown and whether the activity finishes. lastLogin
 * holds the last login code, "" after a failure, and null when nothing was reported.
 */
package com.jalvatra.all.egame.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.games.GameLibLua.ShadowWeixinManager;
import com.games.SSPlatform.MainActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest
{
	@Before
	public void reset()
	{
		// Static state carries over between tests, so it is cleared first.
		ShadowWeixinManager.lastLogin = null;
	}

	/** Starts the callback activity with the response WeChat would send. */
	private static WXEntryActivity respond(int type, int errCode, String code)
	{
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_RESP_TYPE, type)
				.putExtra(WXAPIFactory.EXTRA_RESP_ERRCODE, errCode)
				.putExtra(WXAPIFactory.EXTRA_RESP_CODE, code);
		// Only create() runs; the asserts expect the intent to be handled during onCreate.
		return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
	}

	@Test
	public void successfulAuthHandsItsCodeToTheGame()
	{
		WXEntryActivity activity = respond(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK, "auth-code-1");
		assertEquals("auth-code-1", ShadowWeixinManager.lastLogin);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deniedOrCancelledAuthTellsTheGameTheLoginFailed()
	{
		// A failed auth with a null code must end in the failure call; lastLogin is reset between
		// to prove the cancel case reports again.
		respond(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
		assertEquals("", ShadowWeixinManager.lastLogin);
		ShadowWeixinManager.lastLogin = null;
		WXEntryActivity activity = respond(ConstantsAPI.COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_USER_CANCEL, null);
		assertEquals("", ShadowWeixinManager.lastLogin);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareShowsItsOutcome()
	{
		// Share answers only show a toast and must never reach the login calls, so lastLogin stays
		// null.
		respond(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_OK, null);
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		respond(ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_AUTH_DENIED, null);
		assertEquals("分享失败！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowWeixinManager.lastLogin);
	}

	@Test
	public void requestFromWeixinStartsTheGame()
	{
		// A request, not a response, is expected to open MainActivity and close this activity.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_REQ_TYPE, ConstantsAPI.COMMAND_SENDAUTH);
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
