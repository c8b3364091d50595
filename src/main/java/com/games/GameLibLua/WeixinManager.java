/*
 * Routes a login callback's code to the native side: null or empty codes go to the failure call,
 * any other code to the login call.
 */
package com.games.GameLibLua;

import android.text.TextUtils;
import android.util.Log;

public class WeixinManager
{
	public static native void nativeWeixinLogin(String code);

	public static native void nativeWeixinLoginFailed();

	// 微信登录回调：code为空表示登录失败
	public static void checkWxCode(String code)
	{
		Log.v("WeixinManager","checkWxCode code = " + code);
		if(TextUtils.isEmpty(code))
		{
			nativeWeixinLoginFailed();
		}
		else
		{
			nativeWeixinLogin(code);
		}
	}
}
