package com.app.pokktsdk;

/**
 * Notified when caching of a video campaign has completed or failed.
 */
public interface DownloadCompleteListener
{
	/**
	 * The failure form carries message text instead of a vc value.
	 */
	public void onDownloadCompletion(int vc);
	public void onDownloadFailed(String message);
}
