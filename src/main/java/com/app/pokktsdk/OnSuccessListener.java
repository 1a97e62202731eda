package com.app.pokktsdk;

/**
 * Notified when an operation has completed successfully.
 */
public interface OnSuccessListener
{
	/**
	 * Called with no result data; success is the only thing reported.
	 */
	public void onCompletion();
}
