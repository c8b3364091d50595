package com.tencent.mm.sdk.constants;

/**
 * Stand-in for the WeChat SDK, which is not served by a registry: the command types that
 * WXEntryActivity tells apart.
 */
public final class ConstantsAPI
{
	public static final int COMMAND_SENDAUTH = 1;
	public static final int COMMAND_SENDMESSAGE_TO_WX = 2;
	public static final int COMMAND_SHOWMESSAGE_FROM_WX = 3;
}
