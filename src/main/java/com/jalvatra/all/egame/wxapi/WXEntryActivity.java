/*
 * Receives callbacks from the WeChat SDK. onCreate builds an IWXAPI with APP_ID and passes the
 * launching intent to handleIntent, which dispatches to onReq or onResp on this activity;
 * onNewIntent does the same for intents delivered to an existing instance. onResp passes the login
 * code from a successful auth to WeixinManager.checkWxCode, or an empty string for the auth
 * failures it handles, and shows toasts for share results. Both callbacks finish the activity.
 */
package com.jalvatra.all.egame.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.games.GameLibLua.WeixinManager;
import com.games.SSPlatform.MainActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * 微信AppID
	 */
	public static final String APP_ID = "YOUR_WX_APP_ID";
	/**
	 * 微信Key
	 */
	public final static String APP_KEY = "YOUR_WX_APP_KEY"; 
	/**
	 * 微信AppSecret
	 */
	public static final String APP_SECRET= "YOUR_WX_APP_SECRET";
	/**
	 * 微信PartnerID
	 */
	public static final String PARTNER_ID = "YOUR_WX_PARTNER_ID";
	/**
	 * 微信GameID
	 */
	public static final String GAME_ID = "-14";
    
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);   
        api.handleIntent(getIntent(), this);  
        Log.v("WXEntryActivity","WXEntryActivity onCreate");
    }

  @Override  
  protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // setIntent makes later getIntent calls see the new intent rather than the one that first
      // created the activity.
      setIntent(intent);
      api.handleIntent(intent, this);
  }
 
	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		// finish only marks the activity to close after this callback, so the code below still
		// runs; any request type other than COMMAND_SHOWMESSAGE_FROM_WX opens MainActivity.
		finish();
		
		Log.e("WXEntryActivity", "onReq");
		switch (req.getType()) {	
			case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
	            //分享方式打开(没有内容)
	        	Log.e("WXEntryActivity"," COMMAND_SHOWMESSAGE_FROM_WX");
	        	break;
			default:
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {	
		Log.e("WXEntryActivity", "onResp errcode = " + resp.errCode + " errstr = " + resp.errStr);
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
				{
					// The cast holds because the type check above confirms a SendAuth response.
					SendAuth.Resp sendResp = (SendAuth.Resp) resp;
					Log.e("texaspoker", "微信code=" + sendResp.code);
					WeixinManager.checkWxCode(sendResp.code);
				}
				else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX )
				{
					//分享成功
					Toast.makeText(this, "分享成功！", Toast.LENGTH_LONG).show();
				}					
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:				 
				if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
					{
						// An empty code reports a failed login through the same call;
						// ERR_USER_CANCEL, ERR_UNSUPPORT, ERR_COMM and ERR_SENT_FAILED do the same
						// for auth responses, while only this case shows a share-failure toast.
						WeixinManager.checkWxCode("");
					}
				else if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX )
					{
						//分享失败
						Toast.makeText(this, "分享失败！", Toast.LENGTH_LONG).show();
					}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
				{
					WeixinManager.checkWxCode("");
				}
				break;
				
			case BaseResp.ErrCode.ERR_UNSUPPORT:
				if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
				{
					WeixinManager.checkWxCode("");
				}
				break;
			case BaseResp.ErrCode.ERR_COMM:
				if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
				{
					WeixinManager.checkWxCode("");
				}
				break;
			case BaseResp.ErrCode.ERR_SENT_FAILED:
				if(resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
				{
					WeixinManager.checkWxCode("");
				}
				break;
			// Any other error code finishes without calling WeixinManager, so no login result is
			// reported.
			default:
				break;
		}
		// Runs after every branch, closing this activity once the response is handled.
		finish();
	}

	

}
