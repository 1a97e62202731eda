package com.app.pokktsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.app.util.Settings;
import com.app.util.VideoPrefs;
import com.tellalin.stub.AdServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Starts the ad server stand-in for each test, resets the SDK's singletons and gives an app activity.
 */
public abstract class TellalinTestBase
{
	protected AdServer server;
	protected Activity activity;
	/**
	 * Events are written from SDK callbacks, which can run off the test thread, so event and
	 * eventSeen lock on this list.
	 */
	protected final List<String> events = new ArrayList<String>();

	@Before
	public void startServerAndResetSdk() throws Exception
	{
		server = AdServer.start();
		// Static fields keep their values from one test to the next, so each one is set back here.
		TellalinManager.tellalinManager = null;
		TellalinManager.tellalinPackage = null;
		TellalinManager.mDownloadListener = null;
		TellalinManager.mVideoCompletedListener = null;
		TellalinManager.mVideoSkippedListener = null;
		TellalinManager.mVideoClosedListener = null;
		TellalinManager.mVideoDisplayedListener = null;
		TellalinManager.mVideoGratifiedListener = null;
		TellalinManager.coinResponseListener = null;
		TellalinManager.offerWallEventListener = null;
		TellalinManager.bIsSkipEnabled = true;
		TellalinManager.defaultSkipTime = 0;
		TellalinManager.integrationType = TellalinManager.INTEGRATION_TYPE_ALL;
		TellalinManager.autoCacheVideo = true;
		// Drops the cached Settings so that the next getInstance builds a new one.
		Settings.removeInstance();
		// After this, sent and unityGot see only this test's messages.
		UnityPlayer.messages.clear();
		// store is private, so it is cleared by reflection.
		Field store = VideoPrefs.class.getDeclaredField("store");
		store.setAccessible(true);
		store.set(null, null);
		// The activity is built on the main thread without idling it. In INSTRUMENTATION_TEST mode
		// the test thread is not the main thread.
		ShadowInstrumentation.runOnMainSyncNoIdle(() -> activity = Robolectric.buildActivity(Activity.class).setup().get());
	}

	/** Lets caching that a test left running finish, so that it does not reach the next test's SDK. */
	@After
	public void finishCachingAndStopServer() throws Exception
	{
		// Runs at most 200 rounds of 50 ms looper time plus 20 ms real sleep, which is about 4 s
		// of sleep. It ends early once no manager is caching.
		for(int i = 0; i < 200 && TellalinManager.tellalinManager != null && TellalinManager.tellalinManager.bIsInProcess; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The server is stopped only after caching ends, so late caching requests still reach a
		// running server.
		server.stop();
	}

	/** Runs the main looper, 50 ms of its clock at a time, until the condition holds (background tasks post their results to it). */
	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception
	{
		// The limit is 20 s of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 20000;
		while(System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if(condition.call())
			{
				return;
			}
			// The real sleep gives background threads time to post their results.
			Thread.sleep(20);
		}
		fail("timed out waiting for " + what);
	}

	protected Callable<Boolean> eventSeen(final String event)
	{
		return new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				synchronized(events)
				{
					return events.contains(event);
				}
			}
		};
	}

	protected void event(String event)
	{
		synchronized(events)
		{
			events.add(event);
		}
	}

	/** Records the download listener's events as "completed:vc" and "failed:message". */
	protected DownloadCompleteListener recordDownloads()
	{
		return new DownloadCompleteListener()
		{
			@Override
			public void onDownloadCompletion(int vc)
			{
				event("completed:" + vc);
			}

			@Override
			public void onDownloadFailed(String message)
			{
				event("failed:" + message);
			}
		};
	}

	/** Initialises the SDK with the props given, without auto-caching. */
	protected TellalinManager initWithoutCaching()
	{
		Map<String, Object> props = new HashMap<String, Object>();
		props.put(TellalinManager.APPLICATION_ID, "props-app");
		props.put(TellalinManager.SECURITY_KEY, "props-key");
		props.put(TellalinManager.USER_ID, "props-user");
		props.put(TellalinManager.INTEGRATION_TYPE, 0);
		// Auto-caching is off, so no download starts.
		props.put(TellalinManager.AUTO_CACHE_VIDEO, false);
		return TellalinManager.getInstance(activity, props);
	}

	/** Initialises the SDK from the manifest and waits until the first campaign's video is cached. */
	protected TellalinManager initAndCache() throws Exception
	{
		TellalinManager manager = TellalinManager.getInstance(activity);
		manager.setDownloadCompletionlListener(recordDownloads());
		waitFor("the video to be cached", new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return TellalinManager.tellalinManager.isVideoAvailable();
			}
		});
		return manager;
	}
}
