package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK: a request that WeChat sends to the app.
 */
public abstract class BaseReq
{
	public abstract int getType();
}
