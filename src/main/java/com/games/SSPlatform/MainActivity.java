/*
 * Hands each lifecycle step and every activity result to JniCommon after the superclass runs,
 * except in onDestroy, where JniCommon is told before the superclass tears the activity down.
 */
package com.games.SSPlatform;

import android.content.Intent;
import android.os.Bundle;

import com.games.GameLibLua.JniCommon;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		JniCommon.init(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		JniCommon.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JniCommon.onPause();
	}

	@Override
	protected void onDestroy()
	{
		JniCommon.onDestroy();
		super.onDestroy();
	}

	// 拍照、相册和裁剪的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code, result code and data pass through unchanged.
		JniCommon.onActivityResult(requestCode, resultCode, data);
	}
}
