/*
 * Keeps one lazily created instance: createInstance builds it only on the first call and returns
 * the same object afterwards, while getInstance returns null until then. All lifecycle and voice
 * methods have empty bodies, and isLiveInitComplete and isLiveBindAccountSucess always return
 * false.
 */
package com.games.GameLibLua;

import android.app.Activity;

public class YunvaLiveInstance
{
	private static YunvaLiveInstance mInstance = null;
	
	public static boolean isLiveInitComplete()
	{
		return false;
	}
	
	public static YunvaLiveInstance createInstance(Activity context)
	{
		if(mInstance == null) 
		{
			mInstance = new YunvaLiveInstance();
		}
		return mInstance;
	}
	
	public static YunvaLiveInstance getInstance()
	{
		return mInstance;
	}
	
	public static void resetLiveBindAccountSuccessStatus()
	{
	}
	
	public static boolean isLiveBindAccountSucess()
	{
		return false;
	}
	
	public static void yunvaLiveBindAccount(int userDBID)
	{
	}
	
	public static void initYunva()
	{
	}

	public void onDestroy()
	{
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}
	
	private void showLiveView()
	{
	}
	
	public static void destroyLiveView()
	{
	}
}
