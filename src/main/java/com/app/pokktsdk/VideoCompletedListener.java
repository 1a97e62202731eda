package com.app.pokktsdk;

/**
 * Notified when a video campaign has been played to the end.
 */
public interface VideoCompletedListener
{
	/**
	 * Takes no arguments; the reward comes through VideoGratifiedListener.
	 */
	public void onVideoCompleted();
}
