/*
 * Robolectric test that shows a web view twice through JniCommon.showWebView and then removes it,
 * counting WebView children of the activity's content frame after each step. Because the calls
 * only post messages, the main looper is idled before every check.
 */
package com.games.GameLibLua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.games.SSPlatform.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebViewHandlerTest
{
	/**
	 * Only direct children are scanned, which is where addContentView places the view.
	 */
	private static List<WebView> webViews(ViewGroup group)
	{
		List<WebView> found = new ArrayList<>();
		for (int i = 0; i < group.getChildCount(); i++)
		{
			View child = group.getChildAt(i);
			if (child instanceof WebView)
			{
				found.add((WebView) child);
			}
		}
		return found;
	}

	private static void assertShown(WebView view, String url, int left, int top, int width, int height)
	{
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// The shadow records the latest loadUrl; the margins and size come from the params built
		// for the call.
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		assertEquals(left, params.leftMargin);
		assertEquals(top, params.topMargin);
		assertEquals(width, params.width);
		assertEquals(height, params.height);
	}

	@Test
	public void showMovesOneWebViewAndRemoveTakesItAway()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);

		JniCommon.showWebView("http://localhost/notice.html", 10, 20, 300, 200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, webViews(content).size());
		assertShown(webViews(content).get(0), "http://localhost/notice.html", 10, 20, 300, 200);

		// A second show must move and reload the same view rather than add another.
		JniCommon.showWebView("http://localhost/rank.html", 40, 50, 320, 240);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, webViews(content).size());
		assertShown(webViews(content).get(0), "http://localhost/rank.html", 40, 50, 320, 240);

		// Removing twice checks that the second call, finding no view, changes nothing.
		JniCommon.removeWebView();
		JniCommon.removeWebView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, webViews(content).size());
	}
}
