/*
 * Bridges the game's native code and Android. Static methods report device and package facts,
 * check network state, vibrate, set screen orientation and forward photo and web-view requests,
 * while native methods carry results back, such as the JPEG bytes passed to nativeGetPhotoFinish.
 * init must run first with the Cocos2dxActivity, because it stores the activity that most methods
 * read and sets up UserFaceImage, WebViewHandler and the single YunvaLiveInstance. onPause,
 * onResume and onDestroy pass lifecycle events on to the YunvaLiveInstance, and onActivityResult
 * passes activity results on to UserFaceImage.
 */
package com.games.GameLibLua;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JniCommon
{
	/**
	 * Passed to the helpers set up in init; methods that read it throw a NullPointerException if
	 * init has not run yet.
	 */
	private static Cocos2dxActivity m_activity = null;
	
	// 初始化
	public static void init(Cocos2dxActivity act)
	{
		Log.v("JniCommon","init");
		// Must be stored before the helper calls below, because each of them is handed this field
		// rather than the act parameter.
		m_activity = act;
		UserFaceImage.init(m_activity);
		WebViewHandler.initWebViewContent(m_activity);
		// createInstance is only reached while no instance exists, so a second init keeps the
		// first YunvaLiveInstance.
		if(YunvaLiveInstance.getInstance() == null)
		{
			YunvaLiveInstance.createInstance(m_activity);
		}
	}
	
	//初始化語音
	public static void initYunva()
	{
		Log.v("JniCommon","initYunva");
		// Does nothing until init has created the instance; the same null check guards the three
		// lifecycle forwarders below.
		if(YunvaLiveInstance.getInstance() != null)
		{
			YunvaLiveInstance.initYunva();
		}
	}
	
	
	public static void onDestroy()
	{
	
		if(YunvaLiveInstance.getInstance() != null)
		{
			YunvaLiveInstance.getInstance().onDestroy();
		}
	}
	public static void onPause()
	{
		if(YunvaLiveInstance.getInstance() != null)
		{
			YunvaLiveInstance.getInstance().onPause();
		}
	}
	
	public static void onResume()
	{
		if(YunvaLiveInstance.getInstance() != null)
		{
			YunvaLiveInstance.getInstance().onResume();
		}
	}
	
	
	// ==================================================
	// 通用接口
		
	public static native void nativeEndGame();
	
	/**
	 * Implemented in native code; UserFaceImage calls it with a JPEG-encoded image and that
	 * array's length once a picked face image is ready.
	 */
	public static native void nativeGetPhotoFinish(byte[] data, int size);

	public static native void nativeRefreshInfo();
	public static native void nativeShowChargeDialog();
	
	public static int getPartnerID()
	{	
		ApplicationInfo info = null;
		try {
			// GET_META_DATA is needed for the application's meta-data bundle to be filled in;
			// without it metaData is null and the method returns the fallback 2.
			info = m_activity.getPackageManager().getApplicationInfo(m_activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Falls back to 2 when the package info cannot be read, it has no meta-data or the "qudao"
		// meta-data key is absent.
		return info != null && info.metaData != null ? info.metaData.getInt("qudao", 2) : 2;
	}
	
	public static boolean isHasSIMCard()
	{
		TelephonyManager telephonyManager = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);  
		// Only SIM_STATE_ABSENT counts as no card, so states such as unknown, PIN-locked or not
		// ready still return true.
		int simState = telephonyManager.getSimState();
        return (TelephonyManager.SIM_STATE_ABSENT != simState);
	}
	
	public static String getAndroidDeviceName()
	{
		return android.os.Build.MODEL;
	} 
	
	public static String getAndroidIMEI()
	{
		TelephonyManager telephonyManager = (TelephonyManager) m_activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null)
        { 
            return telephonyManager.getDeviceId(); 
        }
        
    	//获取不到TelephonyManager时用mac地址作备用
    	return getLocalMacAddress(m_activity);
	}	
	

	
	/**
	 * Returns the MAC that WifiManager reports, or one of two fallbacks: the current time in
	 * milliseconds as a decimal string when the MAC is null or blank, or a fixed run of zeros when
	 * any exception is thrown, for example when the Wi-Fi service is null.
	 */
	public static String getLocalMacAddress(Context context) 
	{
		String localMac = "";
		try
		{
			WifiManager wifi = (WifiManager)(context.getSystemService(Context.WIFI_SERVICE));
			WifiInfo info = wifi.getConnectionInfo();
			localMac = info.getMacAddress();
			
			//当获取不到地址时设置为当前时间。
			if(localMac == null || localMac.trim().length() == 0)
			{
				localMac = String.valueOf(System.currentTimeMillis());
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			localMac = "00000000000";
		}
        return localMac;
    }

	public static void getPhoto()
	{
		UserFaceImage.getUserPic();
	}	
	
	//获取当前程序的version号
	public static int getVersionCode()
	{
		PackageInfo packageInfo;
		try					
		{
			// Flags 0 is enough because only versionCode is read; a missing package is logged and
			// reported as 0.
			packageInfo = m_activity.getPackageManager().getPackageInfo( m_activity.getPackageName(), 0 );
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return 0;
		}
		return packageInfo.versionCode;
	}
			
	// 网络是否连接上了
	public static boolean isConnectingToInternet()
	{
		// Walks the entries from getAllNetworkInfo and returns true at the first CONNECTED one; a
		// null service, a null array or no connected entry yields false.
		ConnectivityManager connectivity = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivity != null)
		{
			NetworkInfo [] info = connectivity.getAllNetworkInfo();
			if(info != null)
			{
				for(int i = 0; i < info.length; i++)
				{
					if(info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;
	}
	 
	  /** 
     * 获取网络是否连接 
     */  
    public static boolean isNetworkAvailable()
    {  
    	// Gives the same answer as isConnectingToInternet for the same device state, by the same
    	// scan over getAllNetworkInfo.
    	ConnectivityManager connectivity = (ConnectivityManager) m_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivity != null)
		{
			NetworkInfo [] info = connectivity.getAllNetworkInfo();
			if(info != null)
			{
				for(int i = 0; i < info.length; i++)
				{
					if(info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		return false;  
    }  
	
    public static void QQLoginAction()
    {
    }
    
    //震动
    static public void Vibrator(int vibratorTime) {
		// vibratorTime is a duration in milliseconds, widened from int to the long that vibrate
		// takes.
		Vibrator vib = (Vibrator) m_activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(vibratorTime);
	}
    
    //----------------webview----------------------Start-----------//
    static public void removeWebView(){
    	WebViewHandler.removeWebView();
    }
    
    static public void showWebView(String url,int left,int top,int width,int height){
    	WebViewHandler.showWebView(url, left, top, width, height);
    }
    //------------------webview---------------------End-----------//
    
    /** 设置Android 横屏或者竖屏 
     * @param bPortrait 要设置的值，true竖屏，false横屏
     */
    
    public static void changeOrientation(boolean bPortrait)
    {
    	// true maps to SCREEN_ORIENTATION_PORTRAIT and false to SCREEN_ORIENTATION_LANDSCAPE; the
    	// request is only sent when it differs from the one already requested.
    	int nSet = bPortrait == true ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    	int nCur = m_activity.getRequestedOrientation();
    	if(nSet != nCur)
    	{
    		m_activity.setRequestedOrientation(nSet);
    	}
    }
    //屏幕旋转180°
    public static void changeUpsidedown()
    {
    	// Portrait is the result for any current value outside the four cases below, such as an
    	// unspecified or sensor orientation.
    	int nSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    	int nCur = m_activity.getRequestedOrientation();
    	// Each fixed orientation maps to its 180-degree counterpart and back, so LANDSCAPE becomes
    	// REVERSE_LANDSCAPE and a second call restores LANDSCAPE.
    	switch(nCur)
    	{
    	case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
    		nSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    		break;
    	case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
    		nSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    		break;
    	case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
    		nSet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    		break;
    	case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
    		nSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    		break;
    	}
    	
    	m_activity.setRequestedOrientation(nSet);
    }
    
    //照片
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// getInstance creates the singleton if needed; UserFaceImage only acts on RESULT_OK with
    	// its own request codes, so other results passed here are ignored.
    	UserFaceImage.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
