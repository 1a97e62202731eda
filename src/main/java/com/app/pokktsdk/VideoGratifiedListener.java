package com.app.pokktsdk;

import com.app.pokktsdk.model.VideoResponse;

/**
 * Notified when the user is rewarded for watching a video campaign.
 */
public interface VideoGratifiedListener
{
	/**
	 * videoResponse carries the coins, status and transaction id.
	 */
	public void onVideoGratified(VideoResponse videoResponse);
}
