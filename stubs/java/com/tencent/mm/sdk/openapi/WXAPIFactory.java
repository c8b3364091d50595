package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

/**
 * Stand-in for the WeChat SDK, a sign-in service that is not rebuilt. WeChat starts the app's
 * entry activity with an intent; this stand-in reads a request or a response from the extras
 * named below and hands it to the event handler.
 */
public final class WXAPIFactory
{
	/** A request from WeChat: its command type. */
	public static final String EXTRA_REQ_TYPE = "wx_req_type";
	/** A response from WeChat: its command type, error code, error string and auth code. */
	public static final String EXTRA_RESP_TYPE = "wx_resp_type";
	public static final String EXTRA_RESP_ERRCODE = "wx_resp_errcode";
	public static final String EXTRA_RESP_ERRSTR = "wx_resp_errstr";
	public static final String EXTRA_RESP_CODE = "wx_resp_code";

	/**
	 * Ignores appId and checkSignature and accepts any intent carrying these extras; the real SDK
	 * checks the intent came from WeChat.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature)
	{
		return new IWXAPI()
		{
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
			{
				if (intent == null)
				{
					return false;
				}
				if (intent.hasExtra(EXTRA_REQ_TYPE))
				{
					final int type = intent.getIntExtra(EXTRA_REQ_TYPE, 0);
					handler.onReq(new BaseReq()
					{
						@Override
						public int getType()
						{
							return type;
						}
					});
					return true;
				}
				if (intent.hasExtra(EXTRA_RESP_TYPE))
				{
					final int type = intent.getIntExtra(EXTRA_RESP_TYPE, 0);
					BaseResp resp;
					if (type == ConstantsAPI.COMMAND_SENDAUTH)
					{
						SendAuth.Resp auth = new SendAuth.Resp();
						auth.code = intent.getStringExtra(EXTRA_RESP_CODE);
						resp = auth;
					}
					else
					{
						resp = new BaseResp()
						{
							@Override
							public int getType()
							{
								return type;
							}
						};
					}
					resp.errCode = intent.getIntExtra(EXTRA_RESP_ERRCODE, BaseResp.ErrCode.ERR_COMM);
					resp.errStr = intent.getStringExtra(EXTRA_RESP_ERRSTR);
					handler.onResp(resp);
					return true;
				}
				return false;
			}
		};
	}
}
