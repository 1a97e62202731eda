/*
 * Runs the Unity bridge and the notification plug-in through one session under Robolectric, with
 * AdServer answering the SDK's requests. It uses a plain activity as the current UnityPlayer
 * activity, then sends bridge commands in a game's order: parameters, user name, video caching,
 * video playback, offer wall check, opening and leaving the wall, and pending coins. It ends with
 * Plugin's notification, toast, media scan and device calls. waitFor pumps the main looper until
 * UnityPlayer.messages holds an event. launch takes each start request that the SDK made from the
 * shadow application and builds that activity from the same intent.
 */
package com.tellalin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.evvetec.libplugin.Plugin;
import com.tellalin.stub.AdServer;
import com.tellalin.unity.TellalinNativeExtension;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The example: does Unity's part for the Unity bridge com.tellalin.unity and the notification plug-in,
 * on Robolectric's Android, with the ad server stand-in up. It launches the activities that Android
 * would launch, and the UnityPlayer stand-in prints every UnitySendMessage it gets.
 * Run it with: mvn -B -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
public class UnityExample
{
	/**
	 * One test method covers the whole session, so a later step runs only if every earlier waitFor
	 * saw its event.
	 */
	@Test
	public void runAsUnityDoes() throws Exception
	{
		AdServer server = AdServer.start();
		// setup() takes the activity through create, start and resume, and the next line assigns
		// it before any bridge call runs.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;

		TellalinNativeExtension.NotifyAndroid("setParams", "demo-security-key,tellalin-demo-app,demo-user,0,false");
		TellalinNativeExtension.NotifyAndroid("setName", "Ann");
		TellalinNativeExtension.NotifyAndroid("startVideoCaching", "");
		// Caching finishes asynchronously, so the test must block here before reading the getters
		// or asking for the video.
		waitFor("DownloadCompleted");
		printGetters();

		TellalinNativeExtension.NotifyAndroid("getVideo", "");
		// launch consumes the start request that getVideo made, and the shadow of the activity's
		// VideoView exposes the listeners that onCreate registered.
		ShadowVideoView video = shadowOf((VideoView) launch(game, com.app.pokktsdk.PlayVideoCampaignActivity.class).findViewById(com.tellalin.layout.VideoLayout.id_videoview));
		// Robolectric plays no media, so the test fires the prepared and completion callbacks
		// itself. Completion of an incentivised video posts the completion report, whose parsed
		// answer leads to VideoGratified.
		video.getOnPreparedListener().onPrepared(null);
		video.getOnCompletionListener().onCompletion(null);
		waitFor("VideoGratified");

		TellalinNativeExtension.NotifyAndroid("checkOfferwallCampaign", "");
		waitFor("CampaignAvailability");
		TellalinNativeExtension.NotifyAndroid("getFreeCoins", "");
		Activity wall = launch(game, com.app.pokktsdk.TellalinManager.class);
		// The back key sent to the wall activity acts as the user leaving the offer wall before
		// pending coins are requested.
		wall.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TellalinNativeExtension.NotifyAndroid("getPendingCoins", "");
		printGetters();

		Plugin.createNotification("Tellalin", "Your coins are waiting");
		Plugin.showToast("Hello from Unity");
		Plugin.scanMedia(game, game.getFilesDir() + "/shot.png");
		System.out.println("Plugin: version " + Plugin.getVersion(game) + ", MCC " + Plugin.getMCC(game) + ", MNC " + Plugin.getMNC(game));
		server.stop();
	}

	/** Starts the activity that the SDK asked Android to start. */
	private static Activity launch(Activity game, Class<? extends Activity> type)
	{
		// getNextStartedActivity returns the oldest start request not yet taken, so launch calls
		// must follow the order in which the SDK starts activities.
		Intent intent = shadowOf(game.getApplication()).getNextStartedActivity();
		System.out.println("Android starts " + intent.getComponent().getShortClassName());
		// Building from the SDK's own intent gives the activity the extras it reads in onCreate.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void printGetters()
	{
		System.out.println("isVideoAvailableOnAndroid " + TellalinNativeExtension.isVideoAvailableOnAndroid()
				+ ", getVideoVcOnAndroid " + TellalinNativeExtension.getVideoVcOnAndroid()
				+ ", getTellalinSDKVersionOnAndroid " + TellalinNativeExtension.getTellalinSDKVersionOnAndroid());
	}

	/** Runs the main looper until Unity got the event. */
	private static void waitFor(String event) throws InterruptedException
	{
		// There are at most 500 rounds, each idling the looper and then sleeping 20 ms, so the
		// wait lasts about 10 seconds before the AssertionError.
		for(int i = 0; i < 500; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			// The list is locked during the scan. A message matches when its second element equals
			// the event name.
			synchronized(UnityPlayer.messages)
			{
				for(String[] sent : UnityPlayer.messages)
				{
					if(event.equals(sent[1]))
					{
						return;
					}
				}
			}
			// The sleep gives background tasks time to finish before the looper is idled again,
			// which delivers their results.
			Thread.sleep(20);
		}
		throw new AssertionError("Unity never got " + event);
	}
}
