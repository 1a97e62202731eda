package com.app.pokktsdk;

import android.content.Context;
import android.os.AsyncTask;

import com.app.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a campaign's media (its video or its banner) into the part folder, then moves
 * the finished file into the cache folder in place of what was cached before.
 * A finished video makes the video available and reports {@code downloadCompleted()}
 * to TellalinManager; a failed one reports {@code downloadFailed(message)}.
 */
class DownloadTask extends AsyncTask<String, Void, String>
{
	Context context;
	String folder;
	String partFolder;
	boolean isVideo;

	DownloadTask(Context context, String folder, String partFolder)
	{
		this.context = context;
		this.folder = folder;
		this.partFolder = partFolder;
		// Only the video folder of the current applicationId counts as video; downloads to other
		// folders report nothing.
		isVideo = folder.equals(Constant.getVideoFolderName(context, TellalinManager.applicationId));
	}

	/**
	 * @param params the url and the ad id of the campaign.
	 * @return null when the file is cached, else the reason it is not.
	 */
	@Override
	protected String doInBackground(String... params)
	{
		String url = params[0];
		String adId = params[1];
		// Both folders are created, and the file has the same name in each, so the rename is a
		// move.
		File partFile = new File(Constant.getFileName(context, url, adId, partFolder, true));
		File file = new File(Constant.getFileName(context, url, adId, folder, true));
		Logger.e("DownloadTask downloading " + url + " to " + partFile);
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(Constant.TIMEOUT);
			connection.setReadTimeout(Constant.TIMEOUT);
			// Anything other than 200, redirects included, is a failure.
			if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				connection.disconnect();
				return "Download failed: HTTP " + connection.getResponseCode();
			}
			// Writes go to the part folder first, so an interrupted download never shows up as a
			// cached file.
			try(InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partFile))
			{
				byte[] buffer = new byte[8192];
				int read;
				while((read = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, read);
				}
			}
			finally
			{
				connection.disconnect();
			}

			// The cache folder is emptied before the move, so it holds a single file; getFileName
			// with no url takes the first one.
			File[] cached = new File(folder).listFiles();
			if(cached != null)
			{
				for(File old : cached)
				{
					old.delete();
				}
			}
			if(!partFile.renameTo(file))
			{
				return "Download failed: could not move " + partFile;
			}
			return null;
		}
		catch (Exception e)
		{
			Logger.printStackTrace("DownloadTask doInBackground() :: ", e);
			// Removes the partial file after any failure.
			partFile.delete();
			return "Download failed: " + e.getMessage();
		}
	}

	@Override
	protected void onPostExecute(String error)
	{
		Logger.e("DownloadTask finished " + folder + " error: " + error);
		// Banner downloads end without reporting.
		if(!isVideo)
		{
			return;
		}
		if(error == null)
		{
			// Availability is set before downloadCompleted so the listener already sees the video
			// as available.
			TellalinManager.tellalinManager.setVideoAvailable(true);
			TellalinManager.tellalinManager.downloadCompleted();
		}
		else
		{
			TellalinManager.tellalinManager.downloadFailed(error);
		}
	}
}
