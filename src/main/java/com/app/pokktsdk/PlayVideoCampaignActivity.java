/*
 * Full-screen player for the cached video campaign. onCreate builds VideoLayout, reads the intent
 * extras, picks the skip time and registers the listeners. Playback starts only in the prepared
 * callback, which also starts a one-second ticker that updates the countdown and skip controls.
 * Completion, skip, error and back all end in closeVideo, whose bIsClosed flag makes
 * TellalinManager get onVideoClosed at most once per activity. A completed incentivised video also
 * posts its completion to VIDEO_STATUS_URL through SuccessfulCompletionTask.
 */
package com.app.pokktsdk;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.app.pokktsdk.model.VideoCampaign;
import com.app.util.Logger;
import com.app.util.Settings;
import com.app.util.VideoPrefs;
import com.tellalin.layout.VideoLayout;

/**
 * Plays the cached video campaign on {@link VideoLayout}: counts the time left down, shows the
 * skip button once the skip time is over (when skipping is enabled), reports the video's events
 * to TellalinManager, and reports a completed incentivised video to the server.
 */
public class PlayVideoCampaignActivity extends Activity
{
	static final String VIDEO_STATUS_URL = "https://vdo.adsdk.example/index.php/api/videoStatus/campaign";

	VideoView videoView;
	TextView tvDuration;
	Button btnSkip;
	TextView skipText;
	/**
	 * The value comes from the isIncentivised extra and is true when the extra is absent. Only
	 * when it is true does completion post to the server.
	 */
	boolean bIsIncentivised;
	/**
	 * This is null when the intent carries no VideoCampaign, and updateTimers checks for that
	 * before using it.
	 */
	VideoCampaign videoCampaign;
	/**
	 * The skip time is in seconds of playback position and is compared with the position in
	 * updateTimers.
	 */
	int skipTime;
	boolean bIsClosed = false;
	/**
	 * The handler is created with the activity, so the ticker runs on that thread's looper, the
	 * main thread.
	 */
	final Handler handler = new Handler();
	/**
	 * The ticker reposts itself every 1000 ms until closeVideo or onDestroy removes it.
	 */
	final Runnable ticker = new Runnable()
	{
		@Override
		public void run()
		{
			updateTimers();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new VideoLayout(this).createLayout());
		videoView = (VideoView) findViewById(VideoLayout.id_videoview);
		tvDuration = (TextView) findViewById(VideoLayout.id_tvduration);
		btnSkip = (Button) findViewById(VideoLayout.id_btn_skip);
		skipText = (TextView) findViewById(VideoLayout.id_skiptext);

		Intent intent = getIntent();
		bIsIncentivised = intent.getBooleanExtra("isIncentivised", true);
		videoCampaign = (VideoCampaign) intent.getSerializableExtra("VideoCampaign");
		int serverSkip = VideoPrefs.getInstance(this).getSkip();
		// A negative skip value from VideoPrefs falls back to the default, while 0 is kept. For
		// example, -1 gives TellalinManager's default, and 0 shows the skip button on the first
		// tick.
		skipTime = serverSkip >= 0 ? serverSkip : TellalinManager.getDefaultSkipTime();

		btnSkip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				TellalinManager.tellalinManager.onVideoSkipped();
				closeVideo(false);
			}
		});
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				videoView.start();
				TellalinManager.tellalinManager.onVideoDisplayed();
				handler.post(ticker);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				TellalinManager.tellalinManager.onVideoCompletion();
				if(bIsIncentivised)
				{
					reportCompletion();
				}
				closeVideo(false);
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				Logger.e("PlayVideoCampaignActivity video error " + what + ", " + extra);
				closeVideo(false);
				return true;
			}
		});
		// With an empty url, getFileName returns the first file name in sorted order in the video
		// folder, or "" when the folder is empty. The false argument means a missing folder is not
		// created.
		String videoPath = Constant.getFileName(this, "", "", Constant.getVideoFolderName(this, TellalinManager.applicationId), false);
		Logger.e("PlayVideoCampaignActivity playing " + videoPath);
		videoView.setVideoPath(videoPath);
	}

	/**
	 * Counts the time left down and, when skipping is enabled, shows the skip text until
	 * the skip time is over, then the skip button.
	 */
	void updateTimers()
	{
		// getDuration can be 0 or negative before the length is known. In that case the campaign's
		// video_time in seconds is used: "30" gives 30000 ms.
		int duration = videoView.getDuration();
		if(duration <= 0 && videoCampaign != null && Constant.hasValue(videoCampaign.getVideo_time()))
		{
			duration = Integer.parseInt(videoCampaign.getVideo_time()) * 1000;
		}
		int position = videoView.getCurrentPosition();
		// With a 30000 ms duration and a 12500 ms position, (30000 - 12500) / 1000 shows 17. The
		// value is clamped so the countdown never goes below 0.
		tvDuration.setText(String.valueOf(Math.max(0, (duration - position) / 1000)));
		if(TellalinManager.getSkipVideo())
		{
			// Whole seconds are used. With skipTime 5 and a position of 3200 ms, the text says 2
			// seconds. At 5000 ms the result is 0, which hides the text and shows the button, and
			// the button then stays visible.
			int secondsToSkip = skipTime - position / 1000;
			if(secondsToSkip > 0)
			{
				skipText.setText("You can skip this video in " + secondsToSkip + " seconds");
				skipText.setVisibility(View.VISIBLE);
			}
			else
			{
				skipText.setVisibility(View.GONE);
				btnSkip.setVisibility(View.VISIBLE);
			}
		}
	}

	private void reportCompletion()
	{
		Settings settings = Settings.getInstance(this);
		VideoPrefs videoPrefs = VideoPrefs.getInstance(this);
		Intent intent = getIntent();
		// The form joins values from Settings, VideoPrefs and the launching intent's extras, each
		// written as it stands.
		String params = "key=" + settings.getAccess_Key()
				+ "&appId=" + TellalinManager.applicationId
				+ "&campaign_id=" + videoPrefs.getCampaign_Id()
				+ "&offer_id=" + videoPrefs.getOffer_Id()
				+ "&adid=" + videoPrefs.getAd_Id()
				+ "&track_id=" + videoPrefs.getTrack_Id()
				+ "&vc=" + videoPrefs.getVc()
				+ "&androidID=" + intent.getStringExtra("androidID")
				+ "&timestamp=" + intent.getStringExtra("timestamp")
				+ "&app_bundle_name=" + intent.getStringExtra("pkgname")
				+ "&token=" + intent.getStringExtra("token")
				+ "&is_cached=" + intent.getBooleanExtra("isCached", true);
		// The task sends the form with POST, keeps the form for a later retry when no answer
		// arrives, and on an answer reports VideoGratified to TellalinManager.
		new SuccessfulCompletionTask(this, settings).execute(VIDEO_STATUS_URL, params);
	}

	private void closeVideo(boolean isClosedByBackPress)
	{
		// Skip, completion, error and back can each arrive. The flag lets only the first of them
		// report and finish.
		if(bIsClosed)
		{
			return;
		}
		bIsClosed = true;
		// The ticker is removed before playback stops so that no later tick reads the stopped
		// view.
		handler.removeCallbacks(ticker);
		videoView.stopPlayback();
		TellalinManager.tellalinManager.onVideoClosed(isClosedByBackPress);
		finish();
	}

	@Override
	public void onBackPressed()
	{
		// Back is the only path that passes true. Skip, completion and error pass false.
		closeVideo(true);
	}

	@Override
	protected void onDestroy()
	{
		// This also stops the ticker when the activity is destroyed without passing through
		// closeVideo.
		handler.removeCallbacks(ticker);
		super.onDestroy();
	}
}
