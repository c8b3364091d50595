package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK: the answer to a sign-in request, carrying the auth code.
 */
public final class SendAuth
{
	public static class Resp extends BaseResp
	{
		public String code;

		@Override
		public int getType()
		{
			return ConstantsAPI.COMMAND_SENDAUTH;
		}
	}
}
