package com.games.GameLibLua;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the game's native side (the Cocos2d-x engine and the Lua game are not rebuilt):
 * under Robolectric it replaces JniCommon's native methods that the Java code calls. It keeps the
 * photo bytes the game was handed.
 */
@Implements(JniCommon.class)
public class ShadowJniCommon
{
	public static byte[] lastPhoto;

	@Implementation
	protected static void nativeGetPhotoFinish(byte[] data, int size)
	{
		Log.v("ShadowJniCommon", "nativeGetPhotoFinish size = " + size);
		lastPhoto = java.util.Arrays.copyOf(data, size);
	}
}
