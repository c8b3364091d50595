package com.games.GameLibLua;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native side of the WeChat login: under Robolectric it replaces
 * WeixinManager's native methods and keeps what the game was told.
 */
@Implements(WeixinManager.class)
public class ShadowWeixinManager
{
	/** The last code handed to the game, or "" once it was told the login failed. */
	public static String lastLogin;

	@Implementation
	protected static void nativeWeixinLogin(String code)
	{
		Log.v("ShadowWeixinManager", "nativeWeixinLogin code = " + code);
		lastLogin = code;
	}

	@Implementation
	protected static void nativeWeixinLoginFailed()
	{
		Log.v("ShadowWeixinManager", "nativeWeixinLoginFailed");
		lastLogin = "";
	}
}
