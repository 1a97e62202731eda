/*
 * Receives offer wall callbacks from the ad SDK and forwards each one to the shared
 * TellalinManagerHandler so it can notify the game. It then shows a long toast describing the
 * outcome.
 */
package com.tellalin.unity;

import android.content.Context;
import android.widget.Toast;

import com.app.pokktsdk.OfferWallEventListener;

public class OfferWallEventListenerImpl implements OfferWallEventListener
{

	@Override
	public void onOfferWallCampaignCheck(Context context, boolean isCampaignAvailable)
	{
		// The availability flag is passed on unchanged before the toast is chosen.
		TellalinManagerHandler.instance().notifyOfferwallCampaignEvent(isCampaignAvailable);
		if (isCampaignAvailable)
		{
			Toast.makeText(context, "Campaigns Available!!", Toast.LENGTH_LONG).show();
		}
		else
		{

			Toast.makeText(context, "No Campaigns Available!!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onOfferWallClosed(Context context)
	{
		TellalinManagerHandler.instance().notifyOfferwallClosedEvent();
		Toast.makeText(context, "Offer wall is closed!!", Toast.LENGTH_LONG).show();
	}
}
