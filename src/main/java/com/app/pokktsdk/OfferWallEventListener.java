package com.app.pokktsdk;

import android.content.Context;

/**
 * Notified of offer wall campaign availability and offer wall closing.
 */
public interface OfferWallEventListener
{
	/**
	 * isCampaignAvailable reports the result of the availability check.
	 */
	public void onOfferWallCampaignCheck(Context context, boolean isCampaignAvailable);
	public void onOfferWallClosed(Context context);
}
