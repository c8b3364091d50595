/*
 * Robolectric tests that start MainActivity and then call JniCommon's static helpers without
 * passing it, checking each answer against device state arranged through shadows. They rely on the
 * JniCommon.init call made in MainActivity.onCreate. The checks cover start-up and lifecycle
 * forwarding, app and device information, network state, vibration and screen orientation.
 */
package com.games.GameLibLua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.games.SSPlatform.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class JniCommonTest
{
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void startGame()
	{
		// setup() drives create, start and resume, so JniCommon.init has already run before any
		// test body.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void startJoinsThePartsAndLifecyclePassesThrough()
	{
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// The "init" line logged under the JniCommon tag is the evidence that init ran.
		assertTrue(ShadowLog.getLogsForTag("JniCommon").stream().anyMatch(l -> l.msg.equals("init")));
		assertNotNull(YunvaLiveInstance.getInstance());
		JniCommon.initYunva();
		// The remaining callbacks, including a second pause after resume, must each pass through
		// MainActivity's forwards without throwing.
		controller.pause().resume().pause().stop().destroy();
	}

	@Test
	public void appAndDeviceInfo()
	{
		assertEquals(1, JniCommon.getPartnerID());
		// With the manifest meta-data bundle cleared, getPartnerID is expected to fall back to 2,
		// while the normal setup yields 1.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
		assertEquals(2, JniCommon.getPartnerID());
		assertEquals(1, JniCommon.getVersionCode());
		assertEquals(Build.MODEL, JniCommon.getAndroidDeviceName());

		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// The phone-state permission is granted so that reading the device id is permitted.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(telephony).setDeviceId("860000000000001");
		assertEquals("860000000000001", JniCommon.getAndroidIMEI());

		// Only the SIM state changes between the checks: READY counts as having a card, ABSENT
		// does not.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		assertTrue(JniCommon.isHasSIMCard());
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(JniCommon.isHasSIMCard());
	}

	@Test
	public void networkStateFollowsAnyConnectedInterface()
	{
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both interfaces start disconnected; then only Wi-Fi connects, so one connected interface
		// must be enough for both checks to report true.
		setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
		setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
		assertFalse(JniCommon.isConnectingToInternet());
		assertFalse(JniCommon.isNetworkAvailable());

		setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
		assertTrue(JniCommon.isConnectingToInternet());
		assertTrue(JniCommon.isNetworkAvailable());
	}

	private static void setNetwork(ConnectivityManager connectivity, int type, NetworkInfo.State state)
	{
		// Every info is marked available, with no detailed state and subtype 0, so only the State
		// argument differs and the checks must depend on it.
		shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(null, type, 0, true, state));
	}

	@Test
	public void vibrates()
	{
		// The shadow vibrator records the duration, so 300 ms must reach it unchanged.
		JniCommon.Vibrator(300);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void orientationChangesAndFlips()
	{
		JniCommon.changeOrientation(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		// Each flip switches to the reverse of the current orientation and back, staying within
		// portrait or landscape.
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		JniCommon.changeOrientation(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		// From an unspecified orientation, a flip is expected to settle on plain portrait.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		JniCommon.changeUpsidedown();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}
}
