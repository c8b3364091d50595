/*
 * Public calls only pack the URL and placement into a message and post it; show and remove run
 * later, when the Handler's looper delivers it, so the views change on that thread.
 * initWebViewContent must come first and run on the thread that should own the views, because the
 * no-argument Handler binds to the calling thread's looper. Until then the public calls are
 * dropped without effect.
 */
package com.games.GameLibLua;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Shows one WebView over the game's view. The game calls from its own thread, so every change
 * is posted to the Handler made in initWebViewContent.
 */
public class WebViewHandler
{
	protected static final int MSG_SHOW = 0;
	protected static final int MSG_REMOVE = 1;

	private static Activity m_activity = null;
	private static Handler m_handler = null;
	private static WebView m_webView = null;

	public static void initWebViewContent(Activity act)
	{
		m_activity = act;
		// An earlier view is forgotten without being detached, and the Handler is made once and
		// keeps its first looper.
		m_webView = null;
		if(m_handler == null)
		{
			m_handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					switch(msg.what)
					{
						case MSG_SHOW:
							show(msg.getData().getString("url"), (FrameLayout.LayoutParams) msg.obj);
							break;
						case MSG_REMOVE:
							remove();
							break;
					}
				}
			};
		}
	}

	public static void showWebView(String url, int left, int top, int width, int height)
	{
		if(m_handler != null)
		{
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.TOP);
			params.leftMargin = left;
			params.topMargin = top;
			// The params travel as obj and the URL in the data Bundle; handleMessage reads both
			// back in that shape.
			Message msg = m_handler.obtainMessage(MSG_SHOW, params);
			msg.getData().putString("url", url);
			m_handler.sendMessage(msg);
		}
	}

	public static void removeWebView()
	{
		if(m_handler != null)
		{
			m_handler.sendEmptyMessage(MSG_REMOVE);
		}
	}

	private static void show(String url, FrameLayout.LayoutParams params)
	{
		// 已显示时只移动并加载新地址，不再叠加第二个
		if(m_webView == null)
		{
			m_webView = new WebView(m_activity);
			m_activity.addContentView(m_webView, params);
		}
		else
		{
			m_webView.setLayoutParams(params);
		}
		m_webView.loadUrl(url);
	}

	private static void remove()
	{
		if(m_webView != null)
		{
			((ViewGroup) m_webView.getParent()).removeView(m_webView);
			// Clearing the field lets a later show attach a fresh view; a second remove finds null
			// and does nothing.
			m_webView = null;
		}
	}
}
