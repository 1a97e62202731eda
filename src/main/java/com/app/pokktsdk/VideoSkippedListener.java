package com.app.pokktsdk;

/**
 * Notified when the user skips a video campaign.
 */
public interface VideoSkippedListener
{
	/**
	 * Takes no arguments; it does not report how far playback got.
	 */
	public void onVideoSkipped();
}
