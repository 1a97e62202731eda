package com.app.pokktsdk;

/**
 * Notified when the video screen is closed.
 */
public interface VideoClosedListener
{
	/**
	 * isClosedByBackPress is false for any other way of closing.
	 */
	public void onVideoClosed(boolean isClosedByBackPress);
}
