package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK: the app's handle on WeChat.
 */
public interface IWXAPI
{
	/** Returns false when the intent carries no request or response from WeChat. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
