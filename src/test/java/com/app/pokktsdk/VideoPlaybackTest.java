/*
 * Tests the player that playVideoCampaign starts. Each test initialises and caches through
 * initAndCache. play then registers a listener for every video callback, each writing into events,
 * and builds PlayVideoCampaignActivity from the intent it started. startVideo then prepares a 15 s
 * video. Time moves through seekTo on the video plus tick, which runs one second of the main
 * looper's clock, and the countdown and skip controls are read straight from the player's views.
 * Server-side effects are read from the test server's recorded requests and fields.
 */
package com.app.pokktsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Settings;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/**
 * Playing the cached video, its skip rules, callbacks and gratification.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest extends TellalinTestBase
{
	@Test
	public void playingShowsTheCachedVideoAndCountsDown() throws Exception
	{
		PlayVideoCampaignActivity player = play(initAndCache(), true);
		ShadowVideoView video = startVideo(player);

		// The player must use the file cached in the video folder for the current application id.
		assertEquals(Constant.getFileName(activity, "", "", Constant.getVideoFolderName(activity, TellalinManager.applicationId), false), video.getVideoPath());
		assertTrue(events.contains("displayed"));
		// The countdown starts at 15, the 15000 ms duration in seconds; after seekTo(4000) and a
		// tick it shows 11, that is 15 − 4.
		assertEquals("15", player.tvDuration.getText().toString());
		player.videoView.seekTo(4000);
		tick();
		assertEquals("11", player.tvDuration.getText().toString());
	}

	@Test
	public void skipButtonComesAtTheServersSkipTime() throws Exception
	{
		PlayVideoCampaignActivity player = play(initAndCache(), true);
		ShadowVideoView video = startVideo(player);

		assertEquals(View.VISIBLE, player.skipText.getVisibility());
		// The server's skip time of 5 s drives both the text and the hidden skip button.
		assertEquals("You can skip this video in 5 seconds", player.skipText.getText().toString());
		assertEquals(View.GONE, player.btnSkip.getVisibility());
		// At 5000 ms the text hides and the skip button shows.
		player.videoView.seekTo(5000);
		tick();
		assertEquals(View.GONE, player.skipText.getVisibility());
		assertEquals(View.VISIBLE, player.btnSkip.getVisibility());

		// A skip fires skipped and closed:false, and finishes the player.
		player.btnSkip.performClick();
		assertTrue(events.contains("skipped"));
		assertTrue(events.contains("closed:false"));
		assertTrue(player.isFinishing());
	}

	@Test
	public void defaultSkipTimeAppliesWithoutTheServersSkip() throws Exception
	{
		// With no skip time from the server, setDefaultSkipTime(2) decides: the text says 2
		// seconds, and the button shows at 2000 ms.
		server.skip = null;
		TellalinManager manager = initAndCache();
		manager.setDefaultSkipTime(2);
		PlayVideoCampaignActivity player = play(manager, true);
		ShadowVideoView video = startVideo(player);

		assertEquals("You can skip this video in 2 seconds", player.skipText.getText().toString());
		player.videoView.seekTo(2000);
		tick();
		assertEquals(View.VISIBLE, player.btnSkip.getVisibility());
	}

	@Test
	public void noSkipWhenSkippingIsOff() throws Exception
	{
		TellalinManager manager = initAndCache();
		// With skipping off, neither control shows even at 10 s of the 15 s video.
		manager.setSkipVideo(false);
		PlayVideoCampaignActivity player = play(manager, true);
		ShadowVideoView video = startVideo(player);
		player.videoView.seekTo(10000);
		tick();

		assertEquals(View.GONE, player.skipText.getVisibility());
		assertEquals(View.GONE, player.btnSkip.getVisibility());
	}

	@Test
	public void completedIncentivisedVideoIsGratifiedThenTheNextCampaignIsCached() throws Exception
	{
		TellalinManager manager = initAndCache();
		PlayVideoCampaignActivity player = play(manager, true);
		ShadowVideoView video = startVideo(player);
		video.getOnCompletionListener().onCompletion(null);

		assertTrue(events.contains("completed"));
		assertTrue(events.contains("closed:false"));
		// The played video is used up, so no video is available until the next campaign is cached.
		assertFalse(manager.isVideoAvailable());
		// The gratification carries coins 10, coin status 1 and transaction id TX1.
		waitFor("the gratification", eventSeen("gratified:10/1/TX1"));
		// requestOf returns null when no such request exists, so contains fails rather than
		// throwing.
		assertTrue(server.requests.contains(requestOf("POST /index.php/api/videoStatus/campaign")));
		assertTrue(server.cleartext.toString(), server.cleartext.isEmpty());
		// The next campaign's vc, 20, arrives through the download listener, and a video is
		// available again.
		waitFor("the next campaign", eventSeen("completed:20"));
		assertTrue(manager.isVideoAvailable());
	}

	@Test
	public void completedNonIncentivisedVideoIsNotReported() throws Exception
	{
		// A non-incentivised video sends no videoStatus request and is never gratified, although
		// the next campaign is still cached.
		PlayVideoCampaignActivity player = play(initAndCache(), false);
		startVideo(player).getOnCompletionListener().onCompletion(null);
		waitFor("the next campaign", eventSeen("completed:20"));

		assertTrue(events.contains("completed"));
		assertFalse(server.requests.toString().contains("videoStatus"));
		assertFalse(events.toString().contains("gratified"));
	}

	@Test
	public void backKeyClosesTheVideo() throws Exception
	{
		PlayVideoCampaignActivity player = play(initAndCache(), true);
		startVideo(player);
		// The back key closes the video with isClosedByBackPress true.
		player.onBackPressed();

		assertTrue(events.contains("closed:true"));
		assertTrue(player.isFinishing());
	}

	@Test
	public void unansweredCompletionIsKeptAndSentByTheNextCaching() throws Exception
	{
		TellalinManager manager = initAndCache();
		PlayVideoCampaignActivity player = play(manager, true);
		ShadowVideoView video = startVideo(player);
		// With https.proxyPort at 1 while the video completes, the status report and the caching
		// that follows fail, as the two waits show; the old value is kept for restoring.
		String port = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyPort", "1");
		video.getOnCompletionListener().onCompletion(null);
		final Settings settings = Settings.getInstance(activity);
		waitFor("the pending param", new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				// The failed report is kept in Settings as a pending parameter string for campaign
				// 201.
				return settings.getPending_Success_Param().contains("campaign_id=201");
			}
		});
		waitFor("the failed caching", new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				return events.toString().contains("failed:");
			}
		});
		System.setProperty("https.proxyPort", port);

		// The next caching sends the pending report, so the gratification arrives, and the pending
		// param is cleared to "".
		manager.cacheVideoCampaign(activity);
		waitFor("the gratification", eventSeen("gratified:10/1/TX1"));
		assertEquals("", settings.getPending_Success_Param());
	}

	private String requestOf(String start)
	{
		// Returns the first recorded request that starts with the prefix, or null if none does.
		for(String request : server.requests)
		{
			if(request.startsWith(start))
			{
				return request;
			}
		}
		return null;
	}

	/** Plays the cached video as an app does, with every video listener recording, and starts the activity it launches. */
	private PlayVideoCampaignActivity play(TellalinManager manager, boolean incentivised)
	{
		manager.setVideoDisplayedListener(new VideoDisplayedListener()
		{
			@Override
			public void onVideoDisplayed()
			{
				event("displayed");
			}
		});
		manager.setVideoSkippedListener(new VideoSkippedListener()
		{
			@Override
			public void onVideoSkipped()
			{
				event("skipped");
			}
		});
		manager.setVideoCompletedListener(new VideoCompletedListener()
		{
			@Override
			public void onVideoCompleted()
			{
				event("completed");
			}
		});
		manager.setVideoClosedListener(new VideoClosedListener()
		{
			@Override
			public void onVideoClosed(boolean isClosedByBackPress)
			{
				event("closed:" + isClosedByBackPress);
			}
		});
		manager.setVideoGratifiedListener(new VideoGratifiedListener()
		{
			@Override
			public void onVideoGratified(VideoResponse response)
			{
				event("gratified:" + response.getCoins() + "/" + response.getCoinStatus() + "/" + response.getTransactionId());
			}
		});
		// Starts playback with the given incentive flag and a screen name; the SDK launches the
		// player activity.
		manager.playVideoCampaign(incentivised, "TestScreen");
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		// The started intent must target PlayVideoCampaignActivity before it is built.
		assertEquals(PlayVideoCampaignActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(PlayVideoCampaignActivity.class, intent).setup().get();
	}

	/** The player prepares a 15 s video. */
	private static ShadowVideoView startVideo(PlayVideoCampaignActivity player)
	{
		ShadowVideoView video = shadowOf(player.videoView);
		// The duration is set before prepare, so the countdown starts from 15.
		video.setDuration(15000);
		video.getOnPreparedListener().onPrepared(null);
		// Runs the work that prepare posted, such as the displayed callback and the first
		// countdown update.
		shadowOf(Looper.getMainLooper()).idle();
		return video;
	}

	private static void tick()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
