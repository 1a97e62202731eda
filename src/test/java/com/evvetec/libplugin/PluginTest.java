/*
 * Exercises the notification plug-in's static entry points under Robolectric and checks their
 * effects through Android shadows. The checks cover the posted notification and its wake lock, the
 * latest toast, the version string, a media-scan request seen by a recording content provider, and
 * the MCC and MNC split from the telephony operator. Before each test a freshly set-up activity is
 * built and stored in the UnityPlayer stub's static field, so each test starts from its own
 * activity.
 */
package com.evvetec.libplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import com.evvetec.notifplugin.R;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The notification plug-in's statics, as Unity calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest
{
	private Activity activity;

	/**
	 * Runs before each test: setup() drives the activity through its lifecycle up to resumed, and
	 * the UnityPlayer static is overwritten each time, so no test sees the activity of an earlier
	 * one.
	 */
	@Before
	public void becomeUnitysActivity()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
	}

	@Test
	public void notificationIsPostedAndItsWakeLockReleased() throws Exception
	{
		Plugin.createNotification("Bonus", "Your coins are waiting");

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by the id R.string.app_name, so the plug-in is expected to
		// post it under that id.
		Notification notification = shadowOf(manager).getNotification(R.string.app_name);
		assertEquals("Bonus", shadowOf(notification).getContentTitle().toString());
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		// The wake lock must be held right after posting and released within 5.5 seconds, so this
		// test takes over five seconds to run.
		Thread.sleep(5500);
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void toastVersionAndMediaScan() throws Exception
	{
		Plugin.showToast("Hello from Unity");
		assertEquals("Hello from Unity", ShadowToast.getTextOfLatestToast());
		assertEquals("2.0.5", Plugin.getVersion(activity));

		// Registers the recording provider under the media store's authority, so calls aimed at
		// that authority reach MediaProvider.call.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		Plugin.scanMedia(activity, "/sdcard/DCIM/shot.png");
		// Polls up to 100 times at 20 ms, about two seconds in all, because the scan request may
		// arrive on another thread after scanMedia returns.
		for(int i = 0; i < 100 && MediaProvider.scanned.isEmpty(); i++)
		{
			Thread.sleep(20);
		}
		assertEquals("[/sdcard/DCIM/shot.png]", MediaProvider.scanned.toString());
	}

	/** The media provider that a device's media scanner answers from: it records the files it is asked to scan. */
	public static class MediaProvider extends ContentProvider
	{
		/**
		 * Static and shared by all instances. The copy-on-write list lets the test thread read it
		 * while another thread adds to it.
		 */
		static final List<String> scanned = new CopyOnWriteArrayList<String>();

		@Override
		public Bundle call(String method, String arg, Bundle extras)
		{
			// Records the argument whatever the method name, so the test sees the scanned path
			// however the request is phrased.
			scanned.add(arg);
			return new Bundle();
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			return null;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	@Test
	public void mccAndMncComeFromTheOperator()
	{
		// With no operator set, both values are "-1". After "310260" is set, the first three
		// digits give the MCC 310 and the remaining three the MNC 260.
		assertEquals("-1", Plugin.getMCC(activity));
		assertEquals("-1", Plugin.getMNC(activity));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("310260");
		assertEquals("310", Plugin.getMCC(activity));
		assertEquals("260", Plugin.getMNC(activity));
	}
}
