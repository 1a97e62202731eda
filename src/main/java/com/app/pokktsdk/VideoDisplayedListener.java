package com.app.pokktsdk;

/**
 * Notified when a video campaign starts to be displayed.
 */
public interface VideoDisplayedListener
{
	/**
	 * Takes no arguments; says nothing about completion or reward.
	 */
	public void onVideoDisplayed();
}
