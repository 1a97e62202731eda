package com.app.pokktsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.app.pokktsdk.model.VideoResponse;
import com.app.util.Logger;
import com.app.util.Settings;
import com.app.util.VideoPrefs;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a completed incentivised video to {@code videoStatus/campaign} and hands the
 * answer to the VideoGratifiedListener. A post that gets no answer is kept in Settings'
 * pending success param, which the next caching sends again.
 */
class SuccessfulCompletionTask extends AsyncTask<String, Void, String>
{
	Context context;
	Settings settings;
	String params;

	SuccessfulCompletionTask(Context context, Settings settings)
	{
		this.context = context;
		this.settings = settings;
	}

	/**
	 * @param params the url and the form parameters.
	 */
	@Override
	protected String doInBackground(String... params)
	{
		// Kept so onPostExecute can save the request when no answer comes back.
		this.params = params[1];
		try
		{
			return Constant.reqPostORPut(params[0], params[1], Constant.METHOD_POST);
		}
		catch (IOException e)
		{
			Logger.printStackTrace("SuccessfulCompletionTask doInBackground() :: ", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result)
	{
		Logger.e("SuccessfulCompletionTask result :: " + result);
		// A null, blank or "null" answer stores the params so the next caching sends them again.
		if(!Constant.hasValue(result))
		{
			settings.setPending_Success_Param(params);
			return;
		}
		// Any answer clears the pending params, even one that then fails to parse as JSON.
		settings.setPending_Success_Param("");
		try
		{
			JSONObject json = new JSONObject(result);
			int coins = 0;
			try
			{
				// A missing or non-numeric coins value counts as 0.
				coins = Integer.parseInt(Constant.getStringFromJson(json, TellalinManager.COINS));
			}
			catch (NumberFormatException e)
			{
				Logger.printStackTrace(e);
			}
			VideoResponse videoResponse = new VideoResponse(coins, Constant.getStringFromJson(json, TellalinManager.COINS_STATUS),
					Constant.getStringFromJson(json, TellalinManager.TRANSACTION_ID), Constant.getStringFromJson(json, TellalinManager.MESSAGES));
			// Gratified is set before the listener is told.
			VideoPrefs.getInstance(context).setGratified(true);
			TellalinManager.tellalinManager.onVideoGratified(videoResponse);
		}
		catch (JSONException e)
		{
			Logger.printStackTrace(e);
		}
	}
}
