/*
 * Drives the Unity entry points against the SDK: TellalinNativeExtension.NotifyAndroid operation
 * strings, TellalinUnityActivity, and the handler class in com.app.pokktsdk.unity. What reached
 * Unity is read from UnityPlayer.messages through InitAndCachingTest's sent and unityGot. Before
 * each test, the test activity becomes UnityPlayer.currentActivity, and the com.tellalin.unity
 * handler's static _instance and _params are cleared by reflection, so that one test's setParams
 * cannot carry into the next. Helpers build the activities that the bridges start from the intents
 * they recorded, then drive them: the back key for the wall, and the prepared and completion
 * listeners for the video.
 */
package com.app.pokktsdk;

import static com.app.pokktsdk.InitAndCachingTest.sent;
import static com.app.pokktsdk.InitAndCachingTest.unityGot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.app.pokktsdk.unity.TellalinUnityActivity;
import com.app.util.Logger;
import com.app.util.Settings;
import com.tellalin.unity.TellalinNativeExtension;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The Unity bridges, with the stand-in UnityPlayer playing Unity's part.
 * LEGACY mode runs at once the messages that the bridges post to the UI thread; in the nested-loop case
 * (INSTRUMENTATION_TEST mode) the UI thread loops on its own, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
public class UnityBridgesTest extends TellalinTestBase
{
	@Before
	public void becomeUnitysActivity() throws Exception
	{
		// The bridges start their activities from this activity, so the wall intent after
		// getFreeCoins is read from it.
		UnityPlayer.currentActivity = activity;
		// Clears the handler's cached instance and params by reflection, so each test sets them up
		// afresh.
		setStatic(com.tellalin.unity.TellalinManagerHandler.class, "_instance", null);
		setStatic(com.tellalin.unity.TellalinManagerHandler.class, "_params", null);
	}

	@Test
	public void nativeExtensionReachesTheSdkAndSendsItsEvents() throws Exception
	{
		// setParams takes five comma-separated values in the same order as initWithoutCaching's
		// props: key, app id, user id, integration type 0 and auto-cache false.
		TellalinNativeExtension.NotifyAndroid("setParams", "props-key,props-app,props-user,0,false");
		TellalinNativeExtension.NotifyAndroid("getVideoWithIntent", "");
		assertTrue(unityGot("ShowIntent", "").call());
		assertEquals("props-app", TellalinManager.applicationId);

		// Auto-caching is off, so caching starts only with this call; DownloadCompleted carries
		// the cached video's vc, 10.
		TellalinNativeExtension.NotifyAndroid("startVideoCaching", "");
		waitFor("DownloadCompleted", unityGot("DownloadCompleted", "10"));
		assertTrue(TellalinNativeExtension.isVideoAvailableOnAndroid());
		assertEquals(10, TellalinNativeExtension.getVideoVcOnAndroid());
		assertEquals("2.0.5", TellalinNativeExtension.getTellalinSDKVersionOnAndroid());

		// getVideo starts the player activity, and completeVideo plays it through to its end.
		TellalinNativeExtension.NotifyAndroid("getVideo", "");
		completeVideo();
		waitFor("VideoGratified", unityGot("VideoGratified", "10"));
		assertTrue(unityGot("VideoDisplayed", "true").call());
		assertTrue(unityGot("VideoCompleted", "Video completed!").call());
		assertTrue(unityGot("VideoClosed", "Video closed!").call());

		TellalinNativeExtension.NotifyAndroid("checkOfferwallCampaign", "");
		waitFor("CampaignAvailability", unityGot("CampaignAvailability", "true"));
		TellalinNativeExtension.NotifyAndroid("getPendingCoins", "");
		// No transactions exist yet, so getPendingCoins fails at once, and Unity gets
		// CoinResponseFailed with "0".
		assertTrue(unityGot("CoinResponseFailed", "0").call());
		TellalinNativeExtension.NotifyAndroid("getFreeCoins", "");
		TellalinManager wall = Robolectric.buildActivity(TellalinManager.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// Finds the offer with 20 points on the fetched wall page and captures its t_id and url.
		Matcher webOffer = Pattern.compile("data-tid=\"(\\d+)\" data-points=\"20\" .* data-url=\"([^\"]*)\"")
				.matcher(Constant.reqGet(shadowOf(wall.adscreen.adview).getLastLoadedUrl()));
		assertTrue(webOffer.find());
		((GetCoinScreen.MyJavaScriptInterface) shadowOf(wall.adscreen.adview).getJavascriptInterface(GetCoinScreen.JAVASCRIPT_INTERFACE))
				.takeOffer(webOffer.group(1), "20", "1", "", "", webOffer.group(2));
		// The offer url is visited here, before the later pending check, so that the check can
		// credit it.
		Constant.reqGet(webOffer.group(2));
		// The freshly loaded page has no history, so a single back key closes the wall.
		wall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(unityGot("OfferwallClosed", "").call());
		TellalinNativeExtension.NotifyAndroid("getPendingCoins", "");
		// The credit reaches Unity as "coins,t_id", here "20," followed by the captured t_id.
		waitFor("CoinResponseWithTransId", unityGot("CoinResponseWithTransId", "20," + webOffer.group(1)));
	}

	@Test
	public void nativeExtensionSettersReachTheSdk() throws Exception
	{
		// A setParams with only two values is rejected: _params stays null.
		TellalinNativeExtension.NotifyAndroid("setParams", "only,two");
		assertNull(getStatic(com.tellalin.unity.TellalinManagerHandler.class, "_params"));
		// Each of these thirteen setters must land in the Settings field at the same index of
		// stored below.
		String[] ops = {"setName", "setAge", "setSex", "setLocation", "setMaritalStatus", "setBirthday", "setFacebookId",
				"setTwitterHandle", "setEducationType", "setNationality", "setEmploymentStatus", "setContentType", "setThirdPartyUserId"};
		for(String op : ops)
		{
			TellalinNativeExtension.NotifyAndroid(op, op + "-value");
		}
		// The comma list is kept in Settings joined with "#", as "p1#p2".
		TellalinNativeExtension.NotifyAndroid("setThePubs", "p1,p2");
		TellalinNativeExtension.NotifyAndroid("setSkipVideo", "false");
		TellalinNativeExtension.NotifyAndroid("setDefaultSkipTime", "3");
		TellalinNativeExtension.NotifyAndroid("setDebug", "true");
		TellalinNativeExtension.NotifyAndroid("showMessage", "Hello");
		// Counts the messages after every known operation, so the unknown operation below must add
		// none.
		int sent = UnityPlayer.messages.size();
		TellalinNativeExtension.NotifyAndroid("noSuchOperation", "x");

		Settings settings = Settings.getInstance(activity);
		String[] stored = {settings.getName(), settings.getAge(), settings.getSex(), settings.getLocation(), settings.getMartial_Status(),
				settings.getBirthday(), settings.getFacebook_ID(), settings.getTwitter_Handle(), settings.getEducation_Information(),
				settings.getNationality(), settings.getEmployment_Status(), settings.getContent_type(), settings.getThirdPartyUserId()};
		for(int i = 0; i < ops.length; i++)
		{
			assertEquals(ops[i] + "-value", stored[i]);
		}
		assertEquals("p1#p2", settings.getPubs());
		assertFalse(TellalinManager.getSkipVideo());
		assertEquals(3, TellalinManager.getDefaultSkipTime());
		assertTrue(Logger.getShouldLog());
		// showMessage shows its text as a toast.
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, UnityPlayer.messages.size());
	}

	@Test
	public void unityActivityStartsTheSdkAndCallsBackTheGameObject() throws Exception
	{
		// Creating the activity makes it UnityPlayer.currentActivity; sent("", "", "0") already
		// holds before any game object or method name has been set.
		TellalinUnityActivity unityActivity = Robolectric.buildActivity(TellalinUnityActivity.class).setup().get();
		assertEquals(unityActivity, UnityPlayer.currentActivity);
		assertTrue(sent("", "", "0"));
		unityActivity.setGameObjectName("goGame");
		unityActivity.setDownloadCompletedListenerMethodName("onDownloaded");
		// The download callback goes to the named game object and method, with an empty message.
		TellalinManager.getInstance(unityActivity).cacheVideoCampaign(unityActivity);
		waitFor("the cached video", unityGot("goGame", "onDownloaded", ""));
		unityActivity.setCoinsResponseFailedListenerMethodName("onCoinsFailed");
		// With no transactions the failure is sent at once to onCoinsFailed with "0".
		unityActivity.getPendingCoinsFromTellalin();
		assertTrue(sent("goGame", "onCoinsFailed", "0"));
		unityActivity.setTheEducation_Information("BSc");
		assertEquals("BSc", Settings.getInstance(activity).getEducation_Information());
		// Content type was never set, so it reads as an empty string.
		assertEquals("", Settings.getInstance(activity).getContent_type());

		// The meta-data is removed before the campaign check, so the callbacks go to the named
		// game object.
		leaveOutImplementationClass();
		unityActivity.setOfferWallCampaignListenerMethodName("OnCampaigns");
		unityActivity.setOfferWallClosedListenerMethodName("OnWallShut");
		unityActivity.checkCampaignAvailable();
		waitFor("the campaign check", unityGot("goGame", "OnCampaigns", "OfferWall Campaigns Available!!"));
		unityActivity.getFreeCoinsFromTellalin();
		// The wall was started from unityActivity, so its intent is read from that activity.
		closeTheWallWithBack(unityActivity);
		assertTrue(sent("goGame", "OnWallShut", "Offer wall is closed!!"));
	}

	@Test
	public void prime31HandlerCallsBackTheGameObject() throws Exception
	{
		// The constructor is private, so it is called by reflection and stored in _instance, which
		// instance() then returns. The wait that follows reads TellalinManager.tellalinManager,
		// which the base class reset to null, so creating the handler must initialise the SDK and
		// start caching.
		Constructor<com.app.pokktsdk.unity.TellalinManagerHandler> create = com.app.pokktsdk.unity.TellalinManagerHandler.class.getDeclaredConstructor();
		create.setAccessible(true);
		setStatic(com.app.pokktsdk.unity.TellalinManagerHandler.class, "_instance", create.newInstance());
		com.app.pokktsdk.unity.TellalinManagerHandler handler = com.app.pokktsdk.unity.TellalinManagerHandler.instance();
		waitFor("the first video", new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return TellalinManager.tellalinManager.isVideoAvailable();
			}
		});
		handler.setGameObjectName("goPrime");
		handler.setDownloadCompletedListenerMethodName("onDownloaded");
		handler.setVideoGratifiedListenerMethodName("onGratified");
		handler.setVideoClosedListenerMethodName("onClosed");
		assertTrue(handler.isVideoAvailableTellalin());
		// vc is read before playing, because playing uses up the cached video and onGratified must
		// carry this value.
		final String vc = "" + handler.getVideoVc();
		handler.getVideo();
		completeVideo();
		// Completion both gratifies the video and starts caching the next one; the wait needs both
		// messages.
		waitFor("the gratification and the next download", new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return sent("goPrime", "onGratified", vc) && sent("goPrime", "onDownloaded", "");
			}
		});
		assertTrue(sent("goPrime", "onClosed", "You closed the video"));

		leaveOutImplementationClass();
		handler.setOfferWallCampaignListenerMethodName("OnCampaigns");
		handler.setOfferWallClosedListenerMethodName("OnWallShut");
		handler.checkCampaignAvailable();
		waitFor("the campaign check", unityGot("goPrime", "OnCampaigns", "OfferWall Campaigns Available!!"));
		handler.getFreeCoinsFromTellalin();
		// The handler starts the wall from UnityPlayer.currentActivity, which is the test activity
		// here.
		closeTheWallWithBack(activity);
		assertTrue(sent("goPrime", "OnWallShut", "Offer wall is closed!!"));
	}

	/** Unity calls from its own thread; the UI thread already loops, so a bridge call must not start a nested loop on it. */
	@Test
	@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
	public void bridgeCallsOpenTheWallWithoutANestedMainLoop() throws Exception
	{
		// In this mode the test body runs off the UI thread, as Unity does. The wall is opened
		// three ways: NotifyAndroid, a new handler, and TellalinUnityActivity.
		TellalinNativeExtension.NotifyAndroid("setParams", "props-key,props-app,props-user,0,false");
		TellalinNativeExtension.NotifyAndroid("getFreeCoins", "");
		Constructor<com.app.pokktsdk.unity.TellalinManagerHandler> create = com.app.pokktsdk.unity.TellalinManagerHandler.class.getDeclaredConstructor();
		create.setAccessible(true);
		create.newInstance().getFreeCoinsFromTellalin();
		TellalinUnityActivity[] unityActivity = new TellalinUnityActivity[1];
		// The activity has to be created on the UI thread, so it is built there, and the result is
		// passed out through a one-element array.
		ShadowInstrumentation.runOnMainSyncNoIdle(() -> unityActivity[0] = Robolectric.buildActivity(TellalinUnityActivity.class).setup().get());
		unityActivity[0].getFreeCoinsFromTellalin();
		// Runs whatever the three bridge calls posted to the UI thread.
		shadowOf(Looper.getMainLooper()).idle();
		// Each of the three calls must have started the wall activity.
		for(int i = 0; i < 3; i++)
		{
			assertEquals(TellalinManager.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
		}
		int loops = 0;
		// Counts Looper.loop frames on the UI thread's stack. One frame is the UI thread's own
		// loop; a second would mean that a bridge call had looped inside it.
		for(StackTraceElement frame : Looper.getMainLooper().getThread().getStackTrace())
		{
			if(frame.getClassName().equals(Looper.class.getName()) && frame.getMethodName().equals("loop"))
			{
				loops++;
			}
		}
		assertEquals("Looper.loop() frames on the UI thread", 1, loops);
	}

	/** A game that uses the Prime31 handler or TellalinUnityActivity names no implementation_class in its manifest. */
	private void leaveOutImplementationClass()
	{
		// Removes IMPL_CLASS from the application's meta-data in the package manager's own package
		// info.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove(TellalinManager.IMPL_CLASS);
	}

	/** Opens the offer wall that the bridge asked Android to start from the given activity, and leaves it with the back key. */
	private static void closeTheWallWithBack(android.app.Activity from)
	{
		// The wall is built from the intent that the given activity started; with no page history,
		// one back key closes it.
		TellalinManager wall = Robolectric.buildActivity(TellalinManager.class, shadowOf(from).getNextStartedActivity()).setup().get();
		wall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Plays the video activity that the bridge started to its end. */
	private void completeVideo()
	{
		// Takes the video intent from the application's started activities.
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		PlayVideoCampaignActivity player = Robolectric.buildActivity(PlayVideoCampaignActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf(player.videoView);
		// Fires prepare and then completion, with a null player, to play the video to its end.
		video.getOnPreparedListener().onPrepared(null);
		video.getOnCompletionListener().onCompletion(null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception
	{
		// Reflection on the private static field; a null receiver addresses the class itself.
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private static Object getStatic(Class<?> type, String name) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}
}
